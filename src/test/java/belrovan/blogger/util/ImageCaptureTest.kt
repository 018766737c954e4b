/*
 * Checks that ImageCapture puts one camera capture intent into a chooser's initial intents and
 * hands back that intent's output URI only once, through either getter.
 */
package belrovan.blogger.util

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageCaptureTest {

    private val imageCapture = ImageCapture()

    /** Sets up a chooser and returns the camera intent's output URI. */
    private fun setupChooser(): Uri {
        val chooser = Intent(Intent.ACTION_CHOOSER)
        imageCapture.setupChooserIntent(chooser)
        // single() fails unless exactly one initial intent was added; its EXTRA_OUTPUT is where
        // the camera writes the photo.
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        return camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    }

    @Test
    fun capturedUriIsHandedBackOnce() {
        val uri = setupChooser()
        assertEquals(uri, imageCapture.getCapturedImageUri())
        // A second read gives null, and after a new setup the array form also works only once.
        assertNull(imageCapture.getCapturedImageUri())

        val next = setupChooser()
        assertArrayEquals(arrayOf(next), imageCapture.getCapturedImageUris())
        assertNull(imageCapture.getCapturedImageUris())
    }
}
