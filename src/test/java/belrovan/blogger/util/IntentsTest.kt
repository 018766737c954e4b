/*
 * Checks the util intent helpers on a bare AppCompatActivity, and logout on a booted MainActivity.
 * started asserts that startIntentActivity accepted a URL and returns the intent it launched,
 * unwrapped from any chooser.
 */
package belrovan.blogger.util

import android.content.Intent
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import belrovan.blogger.R
import belrovan.blogger.main.idle
import belrovan.blogger.main.nextStarted
import belrovan.blogger.main.startApp
import belrovan.blogger.splash.SplashActivity
import com.google.android.material.R.id.snackbar_action
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IntentsTest {

    private val activity = Robolectric.setupActivity(AppCompatActivity::class.java)

    private fun started(url: String): Intent {
        assertTrue(startIntentActivity(activity, url))
        return nextStarted(activity)
    }

    @Test
    fun startIntentActivityOpensAppForEachScheme() {
        // mailto gives SENDTO with the address and subject taken from the URL; tel dials, sms
        // gives SENDTO, and geo gives VIEW.
        val mail = started("mailto:someone@example.com?subject=Hello")
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("someone@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        assertEquals(Intent.ACTION_DIAL, started("tel:123").action)
        assertEquals(Intent.ACTION_SENDTO, started("sms:123").action)
        assertEquals(Intent.ACTION_VIEW, started("geo:0,0?q=Paris").action)
    }

    @Test
    fun startIntentActivityRefusesNullAndOtherSchemes() {
        // Null and https URLs both give false, and no activity is started for either.
        assertFalse(startIntentActivity(activity, null))
        assertFalse(startIntentActivity(activity, "https://example.com/"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun startStoreActivityOpensOwnStorePage() {
        startStoreActivity(activity)
        val intent = nextStarted(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The store URI is the app_store_uri string formatted with this package name.
        assertEquals(activity.getString(R.string.app_store_uri, activity.packageName), intent.dataString)
    }

    @Test
    fun logoutClearsEverythingAndReturnsToSplash() {
        val main = startApp().get()
        // The counter and the cookie are set first, so that their clearing shows.
        Preferences(main).setRateCounter(3)
        CookieManager.getInstance().setCookie("https://example.com", "session=1")
        // snackbarLogout only offers the logout; nothing happens until the snackbar's action is
        // clicked, after idle has shown it.
        main.snackbarLogout(main.findViewById<android.view.View>(R.id.drawer_layout))
        idle()
        main.findViewById<android.view.View>(snackbar_action).performClick()

        // Afterwards the counter is back to -1, the cookie is gone, SplashActivity starts with
        // CLEAR_TOP, dropping the activities above it, and a logout_success toast shows.
        assertEquals(-1, Preferences(main).getRateCounter())
        assertNull(CookieManager.getInstance().getCookie("https://example.com"))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, intent.component?.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(main.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast())
    }
}
