/*
 * Launches other apps through intents: mail, phone, SMS and map links, text sharing, and the store
 * page. It also performs a logout that wipes session state. startIntentActivity routes a URL by
 * its scheme to one of the launchers and reports whether it handled the link, which leaves every
 * other URL to the caller. logout clears cookies, preferences and the WebView cache before
 * returning to SplashActivity.
 */
package belrovan.blogger.util

import android.content.Context
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView

import belrovan.blogger.R
import belrovan.blogger.splash.SplashActivity
import belrovan.sharetosocial.ShareActions

fun startIntentActivity(context: Context, url: String?): Boolean {

    when {
        url != null && url.startsWith("mailto:") -> {
            val mailTo = MailTo.parse(url)
            val to = mailTo.to
            val subject = mailTo.subject
            startMailActivity(context, to, subject)
            return true
        }

        url != null && url.startsWith("tel:") -> {
            startCallActivity(context, url)
            return true
        }

        url != null && url.startsWith("sms:") -> {
            startSmsActivity(context, url)
            return true
        }

        url != null && url.startsWith("geo:") -> {
            startMapActivity(context, url)
            return true
        }

        else -> {
            return false
        }
    }
}

fun startMapActivity(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
fun startWebActivity(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
fun startCallActivity(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
fun startSmsActivity(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))

/**
 * Any exception from ShareActions goes to printException instead of propagating, so a failed mail
 * launch does not reach the caller.
 */
fun startMailActivity(context: Context, to: String?, subject: String?) {
    try {
        ShareActions.contactViaEmail(context, subject, arrayOf(to))
    } catch (e: Exception) {
        printException(e)
    }
}

fun startShareActivity(context: Context, subject: String, text: String) {
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.type = "text/plain"
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    sendIntent.putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(sendIntent)
}

fun startStoreActivity(context: Context) {
    val packageName = context.packageName
    // app_store_uri is a format string, and this package name fills its argument.
    val uriString = context.getString(R.string.app_store_uri, packageName)
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriString)))
}

fun logout(context: Context) {
    // On API 22 and later, cookies are removed asynchronously and then flushed to storage. Older
    // releases need a CookieSyncManager started around the removal and synced afterward.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    } else {
        val cookieSyncMngr = CookieSyncManager.createInstance(context)
        cookieSyncMngr.startSync()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieSyncMngr.stopSync()
        cookieSyncMngr.sync()
    }

    // Delete all stored preferences
    Preferences(context).clearPreferences()
    // Delete all file caches
    WebView(context.applicationContext).clearCache(true)
    // Take the user to the SplashActivity for re login
    val intent = Intent(context, SplashActivity::class.java)
    // CLEAR_TOP removes any activities above an existing SplashActivity in the task instead of
    // stacking a new one on top of them.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    context.startActivity(intent)
    context.toast(context.getString(R.string.logout_success))
}
