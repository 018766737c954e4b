/*
 * Checks checkPermissionReadExternalStorage against the home screen's fragment. It returns true,
 * with no request, only when the permission is already granted. Otherwise it returns false and
 * either requests the permission at once or first shows an explaining snackbar. requested() gives
 * the permissions of the activity's last request, or null if none was made.
 */
package belrovan.blogger.util

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.widget.TextView
import androidx.fragment.app.Fragment
import belrovan.blogger.R
import belrovan.blogger.main.idle
import belrovan.blogger.main.snackbarText
import belrovan.blogger.main.startApp
import com.google.android.material.R.id.snackbar_action
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {

    private val main = startApp().get()
    /**
     * The nav host's primary fragment, a BlogsFragment on start, is the one passed to the helper.
     */
    private val fragment: Fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

    private fun requested() = shadowOf(main).lastRequestedPermission?.requestedPermissions

    @Test
    fun grantedPermissionIsTrueWithoutRequest() {
        shadowOf(main.application).grantPermissions(READ_EXTERNAL_STORAGE)
        assertTrue(checkPermissionReadExternalStorage(fragment))
        assertNull(requested())
    }

    @Test
    fun missingPermissionIsRequested() {
        assertFalse(checkPermissionReadExternalStorage(fragment))
        assertArrayEquals(arrayOf(READ_EXTERNAL_STORAGE), requested())
    }

    @Test
    fun rationaleSnackbarComesBeforeTheRequest() {
        // When a rationale is wanted, no request is made until the snackbar's action is clicked.
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        assertFalse(checkPermissionReadExternalStorage(fragment))
        idle()
        assertEquals(main.getString(R.string.permission_read_external_storage), snackbarText(main))
        assertNull(requested())
        main.findViewById<TextView>(snackbar_action).performClick()
        assertArrayEquals(arrayOf(READ_EXTERNAL_STORAGE), requested())
    }
}
