/*
 * Checks external storage read and write permissions from a fragment and requests them when they
 * are missing. If the system advises a rationale, an indefinite snackbar explains the need first.
 * The result of a request arrives later through the fragment's permission result callback, tagged
 * with request code 1 for read or 2 for write.
 */
package belrovan.blogger.util

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import belrovan.blogger.R

private const val REQUEST_PERMISSION_READ_EXTERNAL_STORAGE: Int = 1
private const val REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE: Int = 2

fun checkPermissionReadExternalStorage(fragment: Fragment) = check(fragment, READ_EXTERNAL_STORAGE, R.string.permission_read_external_storage, REQUEST_PERMISSION_READ_EXTERNAL_STORAGE)
fun checkPermissionWriteExternalStorage(fragment: Fragment) = check(fragment, WRITE_EXTERNAL_STORAGE, R.string.permission_write_external_storage, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE)

/**
 * Returns true only when the permission is already granted. False means a request has started or
 * is waiting on the snackbar's OK. The fragment must be attached and have a view, or the !!
 * assertions throw.
 */
private fun check(fragment: Fragment, permission: String, explanation: Int, requestCode: Int): Boolean {
    val activity = fragment.activity
    val permissionResult = ContextCompat.checkSelfPermission(activity!!, permission)

    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
        if (fragment.shouldShowRequestPermissionRationale(permission))
            Snackbar.make(fragment.view!!, explanation, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, object : View.OnClickListener {
                override fun onClick(v: View) {
                    fragment.requestPermissions(arrayOf(permission), requestCode)
                }
            }).show()
        else
            fragment.requestPermissions(arrayOf(permission), requestCode)
    }

    return permissionResult == PackageManager.PERMISSION_GRANTED
}
