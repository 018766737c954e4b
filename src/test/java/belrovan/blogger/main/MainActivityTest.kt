/*
 * Drives the real MainActivity under Robolectric and checks the home screen, the drawer items,
 * back handling, the up button, interstitial timing and the rate-prompt counter. It does this by
 * reading the intents the activity starts, the snackbar text and the log. The top-level helpers
 * are shared by the other test files: startApp boots the app, idle advances the paused main
 * looper, and nextStarted and the assert helpers unwrap and check started intents. Each test class
 * builds a fresh app in its field initialisers.
 */
package belrovan.blogger.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import belrovan.blogger.R
import belrovan.blogger.main.ui.blogs.BlogsFragment
import belrovan.blogger.splash.SplashActivity
import belrovan.blogger.util.Preferences
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Starts the app as the launcher does: SplashActivity, then the activity that it starts. */
fun startApp(): ActivityController<MainActivity> {
    // setup() runs create, start and resume; SplashActivity finishes in onCreate, and the intent
    // it started is then used to launch MainActivity.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    val next = shadowOf(splash).nextStartedActivity
    assertTrue(splash.isFinishing)
    val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
    // Runs only the tasks already due; delayed ones, such as the 7 s interstitial, wait for an
    // idle call with a duration.
    idle()
    return main
}

/**
 * The main looper is paused, so nothing runs by itself; idleFor moves the fake clock on by
 * duration and runs every task due by then.
 */
fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

/** The started intent, unwrapped from a chooser. */
fun nextStarted(activity: Activity): Intent {
    val intent = shadowOf(activity).nextStartedActivity
    // A chooser carries the real intent in EXTRA_INTENT. nextStartedActivity removes what it
    // returns, so each call consumes one started intent.
    return if (intent.action == Intent.ACTION_CHOOSER) intent.getParcelableExtra(Intent.EXTRA_INTENT)!! else intent
}

fun assertEmailTo(activity: Activity, subject: String) {
    val mail = nextStarted(activity)
    assertEquals(Intent.ACTION_SENDTO, mail.action)
    assertArrayEquals(arrayOf(activity.getString(R.string.action_dialog_contact_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT))
}

fun assertStorePage(activity: Activity, appId: String) {
    val intent = nextStarted(activity)
    assertEquals(Intent.ACTION_VIEW, intent.action)
    // Only the id query parameter is compared, not the store host.
    assertEquals(appId, intent.data?.getQueryParameter("id"))
}

/**
 * Null when no snackbar is showing, because no snackbar_text view exists then.
 */
fun snackbarText(activity: Activity): CharSequence? =
    activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val controller = startApp()
    private val main = controller.get()
    private val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)

    /** Draws while time passes, so that the drawer's animation settles. */
    private fun settleDrawer() = repeat(40) {
        idle(Duration.ofMillis(20))
        main.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    private fun clickDrawerItem(id: Int) {
        // false opens the drawer without animation, so it is open at once; the menu action then
        // runs as a tap would, and the drawer must have closed afterwards.
        drawer.openDrawer(GravityCompat.START, false)
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle()
        settleDrawer()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun startShowsBlogsHomeWithDrawerMenu() {
        assertEquals(main.getString(R.string.app_name), main.supportActionBar?.title.toString())
        // The start destination must be nav_home, shown by a BlogsFragment as the nav host's
        // primary fragment, with five drawer items.
        assertEquals(R.id.nav_home, Navigation.findNavController(main, R.id.nav_host_fragment).currentDestination?.id)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is BlogsFragment)
        assertEquals(5, main.findViewById<NavigationView>(R.id.nav_view).menu.size())
    }

    @Test
    fun storeItemsOpenStorePages() {
        // The store items target, in order, the mobile version's app id, this app's own package
        // and the pro version's app id.
        clickDrawerItem(R.id.nav_mobile_version)
        assertStorePage(main, main.getString(R.string.mobile_version_app_id))
        clickDrawerItem(R.id.nav_rate_app)
        assertStorePage(main, main.packageName)
        clickDrawerItem(R.id.nav_remove_ads)
        assertStorePage(main, main.getString(R.string.pro_version_app_id))
    }

    @Test
    fun shareItemSharesStoreLinkThroughChooser() {
        clickDrawerItem(R.id.nav_share)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        val share = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(main.packageName, Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("id"))
    }

    @Test
    fun contactItemOpensEmailAfterInterstitialOrWhenOffline() {
        val subject = main.getString(R.string.email_subject, main.getString(R.string.app_name))
        clickDrawerItem(R.id.nav_contact)
        assertEmailTo(main, subject)
        // With no active network the ad stub reports a failed load, and the email must still open.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        clickDrawerItem(R.id.nav_contact)
        assertEmailTo(main, subject)
    }

    @Test
    fun backClosesDrawerFirstThenOffersExit() {
        drawer.openDrawer(GravityCompat.START, false)
        // The first Back only closes the open drawer and shows no snackbar; the second shows
        // exit_confirm, whose action finishes the activity.
        main.onBackPressed()
        settleDrawer()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertNull(snackbarText(main))

        main.onBackPressed()
        idle()
        assertEquals(main.getString(R.string.exit_confirm), snackbarText(main))
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun upButtonOpensDrawer() {
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar_main)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        settleDrawer()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun interstitialShowsAfterSevenSecondsUnlessPaused() {
        idle(Duration.ofSeconds(7))
        // The interstitial shows within 7 s of start, seen through the log line that the ad stub's
        // show() writes.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isNotEmpty())

        controller.pause()
        ShadowLog.clear()
        // Neither the paused first app nor a second one started paused shows an ad within 11 s,
        // and the counter stays -1, so no 10 s rate check ran either.
        val paused = startApp().pause()
        idle(Duration.ofSeconds(11))
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty())
        assertEquals(-1, Preferences(paused.get()).getRateCounter())
    }
}

@RunWith(RobolectricTestRunner::class)
class RateCounterTest {

    private val preferences = Preferences(RuntimeEnvironment.getApplication())

    /** Starts the app with [stored] as the counter (-1: none) and returns it after the 10 s check. */
    private fun checkAfterStart(stored: Int): MainActivity {
        // Stored before start so the activity reads it; 10 s of fake time covers the delayed rate
        // check.
        preferences.setRateCounter(stored)
        val main = startApp().get()
        idle(Duration.ofSeconds(10))
        return main
    }

    @Test
    fun countsUpUntilAMultipleOfFifteen() {
        // -1 becomes 0 and 14 becomes 15 with no snackbar, so the prompt depends on the value
        // found at start, not the one saved.
        checkAfterStart(-1)
        assertEquals(0, preferences.getRateCounter())
        val main = checkAfterStart(14)
        assertEquals(15, preferences.getRateCounter())
        assertNull(snackbarText(main))
    }

    @Test
    fun fifteenShowsRatePromptAndSavesZero() {
        // A stored 15 shows the rate snackbar and resets the counter to 0; the snackbar's action
        // opens this app's store page.
        val main = checkAfterStart(15)
        assertEquals(0, preferences.getRateCounter())
        assertEquals(main.getString(R.string.activity_main_rate_snackbar), snackbarText(main))
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertStorePage(main, main.packageName)
    }

    @Test
    fun disabledPopupSkipsTheCheck() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("EXTRA_DISABLE_RATE_APP_POPUP", true).commit()
        val main = checkAfterStart(15)
        assertEquals(15, preferences.getRateCounter())
        assertNull(snackbarText(main))
    }
}
