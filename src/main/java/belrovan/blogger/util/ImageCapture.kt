/*
 * Prepares a camera capture intent that writes a JPEG into a Blog_Manager folder under the public
 * Pictures directory, and holds that file's URI until a caller collects it. setupChooserIntent
 * must run first, because building the capture intent is what stores the pending URI. Either
 * getter then hands the URI out once and clears it, so any later call returns null until
 * setupChooserIntent runs again.
 */
package belrovan.blogger.util

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class ImageCapture {

    private var capturedImageUri: Uri? = null

    /**
     * Adds the camera intent as an extra option in the given chooser intent. Each call replaces
     * any URI that has not been collected yet.
     */
    fun setupChooserIntent(intent: Intent) {
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(createImageCaptureIntent()))
    }

    // Returns the pending capture URI once, then clears it.
    fun getCapturedImageUri(): Uri? {
        var uri: Uri? = null
        val capturedImageUri = this.capturedImageUri
        if (capturedImageUri != null) {
            this.capturedImageUri = null
            uri = capturedImageUri
        }
        return uri
    }

    /**
     * Works the same one-shot way as getCapturedImageUri, but wraps the URI in a one-element
     * array, or returns null when nothing is pending.
     */
    fun getCapturedImageUris(): Array<Uri>? {
        var capturedImageUris: Array<Uri>? = null
        val capturedImageUri = this.capturedImageUri
        if (capturedImageUri != null) {
            capturedImageUris = arrayOf(capturedImageUri)
            this.capturedImageUri = null
        }
        return capturedImageUris
    }

    private fun createImageCaptureIntent(): Intent {
        this.capturedImageUri = getImageUri()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
        return intent
    }

    /**
     * Creating the folder only logs the outcome, and the file URI is built either way. Names carry
     * a timestamp to the second, so two captures in the same second get the same file name.
     */
    private fun getImageUri(): Uri {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val pathName = path.absolutePath + File.separator + "Blog_Manager"
        val mediaStorageDir = File(pathName)

        if (!mediaStorageDir.exists()) {
            if (mediaStorageDir.mkdirs()) {
                logd("New File Dir created as: " + mediaStorageDir.name + " ")
            } else {
                logd("Cannot create new file dir created as: " + mediaStorageDir.name + " ")
            }
        } else {
            logd("Directory already exists for dir name: " + mediaStorageDir.name)
        }

        val fileName = "samplewriter_blogger_" + dateTime + ".jpg"
        logd("Image file name " + fileName)

        val imagePath = mediaStorageDir.absolutePath + File.separator + fileName
        logd("Image file path " + imagePath)

        return Uri.fromFile(File(imagePath))
    }

    private val dateTime: String
        get() {
            // The pattern gives local time as date digits, an underscore, then hour, minute and
            // second digits.
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
            val cal = Calendar.getInstance()
            return dateFormat.format(cal.time)
        }
}
