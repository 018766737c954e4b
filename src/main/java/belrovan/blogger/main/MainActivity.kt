/*
 * Hosts the app's main screen: a toolbar and side drawer driven by a Navigation component
 * controller, plus timed prompts. onCreate binds the drawer and controller first, because both
 * setup helpers use them, and then schedules delayed tasks on Handlers: an interstitial ad after 7
 * seconds and, unless Preferences disables it, a rate-counter check after 10 seconds. onPause
 * cancels whatever is still pending. Drawer items launch store, share or mail actions and then
 * close the drawer. Back presses close an open drawer first, show an exit snackbar on the home
 * destination, and otherwise use the default back handling.
 */
package belrovan.blogger.main

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationView
import belrovan.blogger.R
import belrovan.blogger.util.Preferences
import belrovan.blogger.util.logd
import belrovan.blogger.util.showInterstitialAds
import belrovan.blogger.util.snackbarExit
import belrovan.blogger.util.snackbarRateApp
import belrovan.blogger.util.startMailActivity
import belrovan.blogger.util.listener.DrawerStateListener
import belrovan.sharetosocial.ShareActions

class MainActivity : AppCompatActivity(), DrawerStateListener {

    /**
     * Both lateinit fields are assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navController: NavController

    /**
     * The handlers are kept as fields so that onPause can cancel their pending posts. They are
     * created only in onCreate, so cancelled tasks are not scheduled again on resume.
     */
    private var adHandler: Handler? = null
    private var rateHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_main))
        drawerLayout = findViewById(R.id.drawer_layout)
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        setupActionBar()
        setupSideNavMenu()

        // check rate counter after a delay unless the rate popup is disabled
        val preferences = Preferences(this)
        if (!preferences.getDisableRateAppPopup()) {
            rateHandler = Handler()
            rateHandler?.postDelayed({
                checkRateCounter(preferences)
            }, 10000)
        }
        // show interstitial ad after a delay
        adHandler = Handler()
        adHandler?.postDelayed({
            showInterstitialAds(this, null)
        }, 7000)

    }

    /**
     * Each check stores counter + 1, and the snackbar appears only at a multiple of 15. Trace: a
     * stored 14 becomes 15; the next check sees 15, shows the snackbar, sets -1 and stores 0,
     * which restarts the cycle. A stored -1 skips the test and also becomes 0.
     */
    private fun checkRateCounter(preferences: Preferences) {
        var counter = preferences.getRateCounter()
        logd("rate counter: $counter")
        if (counter != -1) {
            if (counter >= 15) {
                if (counter % 15 == 0) {
                    snackbarRateApp(drawerLayout)
                    counter = -1
                }
            }
        }
        preferences.setRateCounter(++counter)
    }

    override fun onPause() {
        super.onPause()

        // Passing null removes every callback and message posted to the handler, so neither the ad
        // nor the rate check fires after the activity is paused.
        adHandler?.removeCallbacksAndMessages(null)
        rateHandler?.removeCallbacksAndMessages(null)
    }

    private fun setupActionBar() {
        NavigationUI.setupActionBarWithNavController(this, navController, drawerLayout)
    }

    private fun setupSideNavMenu() {
        val sideNavView = findViewById<NavigationView>(R.id.nav_view)
        // Setting the tint list to null keeps the menu icons in their own colors instead of
        // tinting them.
        sideNavView.itemIconTintList = null
        // Items that match graph destinations navigate through the controller. The per-item click
        // listeners set next run first, and because they return true, those items do not trigger
        // navigation.
        NavigationUI.setupWithNavController(sideNavView, navController)
        setNavSubItemsClick(sideNavView)
    }

    private fun setNavSubItemsClick(sideNavView: NavigationView) {
        // open mobile version of this app menu item
        sideNavView.menu.findItem(R.id.nav_mobile_version)
            .setOnMenuItemClickListener {
                ShareActions.showSecondApp(this, getString(R.string.mobile_version_app_id))
                if (isDrawerOpen()) closeDrawerMenu()
                true
            }
        // rate this app link menu item
        sideNavView.menu.findItem(R.id.nav_rate_app)
            .setOnMenuItemClickListener {
                ShareActions.showSecondApp(this, this.packageName)
                if (isDrawerOpen()) closeDrawerMenu()
                true
            }
        // share this app link menu item
        sideNavView.menu.findItem(R.id.nav_share)
            .setOnMenuItemClickListener {
                ShareActions.shareAppToGeneral(this)
                if (isDrawerOpen()) closeDrawerMenu()
                true
            }
        // contact by send email menu item
        sideNavView.menu.findItem(R.id.nav_contact)
            .setOnMenuItemClickListener {
                val address = getString(R.string.action_dialog_contact_email)
                val subject = getString(R.string.email_subject, getString(R.string.app_name))
                // The mail activity is started from the callback passed to showInterstitialAds,
                // whereas onCreate passes null. The drawer closes right away rather than waiting
                // for the callback.
                showInterstitialAds(this) {
                    startMailActivity(this, address, subject)
                }
                if (isDrawerOpen()) closeDrawerMenu()
                true
            }
        // show pro version app link
        sideNavView.menu.findItem(R.id.nav_remove_ads)
            .setOnMenuItemClickListener {
                ShareActions.showSecondApp(this, getString(R.string.pro_version_app_id))
                if (isDrawerOpen()) closeDrawerMenu()
                true
            }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // On API 21 to 25 skip the override when uiMode is unchanged
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.N_MR1) {
            if (resources.configuration.uiMode == applicationContext.resources.configuration.uiMode) {
                return
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Through the drawer layout, navigateUp opens the drawer at a top-level destination and
        // otherwise pops back. If it returns false, the default up handling runs.
        return NavigationUI.navigateUp(navController, drawerLayout) || super.onSupportNavigateUp()
    }

    /**
     * Routes the system back press through the same logic that DrawerStateListener callers reach.
     */
    override fun onBackPressed() {
        onBackButtonPressed()
    }

    override fun onBackButtonPressed() {
        // close drawer menu if it's open
        if (isDrawerOpen()) {
            closeDrawerMenu()
            return
        }

        // check current navigation destination
        when (navController.currentDestination?.id) {
            // because current destination is Home screen, show exit from app snack bar
            R.id.nav_home -> snackbarExit(drawerLayout)

            else -> super.onBackPressed()
        }
    }

    override fun isDrawerOpen(): Boolean {
        // The drawer is on the START edge, so the open check and closeDrawerMenu must both use
        // GravityCompat.START.
        return drawerLayout.isDrawerOpen(GravityCompat.START)
    }

    fun closeDrawerMenu() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

}
