/*
 * Small UI helpers: a long toast, null-tolerant progress bar visibility, and confirmation
 * snackbars for exit, logout and rating the app. Each snackbar is built on the given view, and its
 * action uses the receiver Context. The exit action casts that Context to Activity, and the logout
 * action passes it to logout.
 */
package belrovan.blogger.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.google.android.material.snackbar.Snackbar

import belrovan.blogger.R
import belrovan.sharetosocial.ShareActions

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

/**
 * With safe calls, both helpers do nothing on a null bar. hide uses GONE, so the bar also gives up
 * its layout space.
 */
fun ProgressBar?.show() {
    this?.visibility = View.VISIBLE
}

fun ProgressBar?.hide() {
    this?.visibility = View.GONE
}

/**
 * The receiver is cast to Activity only when Yes is tapped, so a non-Activity context throws at
 * that point. finishAffinity closes this activity and the ones below it with the same affinity.
 */
fun Context.snackbarExit(view: View) {
    Snackbar
            .make(view, view.context.getString(R.string.exit_confirm), Snackbar.LENGTH_LONG)
            .setAction(android.R.string.yes, object : View.OnClickListener {
                override fun onClick(v: View) {
                    ActivityCompat.finishAffinity(this@snackbarExit as Activity)
                }
            })
            .show()
}

fun Context.snackbarLogout(view: View) {
    Snackbar
            .make(view, view.context.getString(R.string.logout_confirm), Snackbar.LENGTH_LONG)
            .setAction(android.R.string.yes, object : View.OnClickListener {
                override fun onClick(v: View) {
                    logout(this@snackbarLogout)
                }
            })
            .show()
}

/**
 * The duration is a custom 10000 ms, not a LENGTH_ constant, which keeps the prompt on screen
 * longer than LENGTH_LONG.
 */
fun Context.snackbarRateApp(view: View) {
    Snackbar
            .make(view, this.getString(R.string.activity_main_rate_snackbar), 10000)
            .setAction(this.getString(R.string.activity_main_rate_confirm), object : View.OnClickListener {
                override fun onClick(v: View) {
                    ShareActions.showSecondApp(this@snackbarRateApp, this@snackbarRateApp.packageName)
                }
            })
            .show()
}

// No-op: nothing is logged.
fun Any.logd(message: String) {
}

// No-op: nothing is logged.
fun logi(message: String) {
}

// No-op: exceptions are not reported.
fun printException(exception: Exception) {
}
