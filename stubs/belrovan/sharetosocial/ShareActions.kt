// Stand-in for the maker's own sharing library (belrovan.sharetosocial), which no registry serves:
// only the members that the app calls, each starting a real intent built from its arguments.
package belrovan.sharetosocial

import android.content.Context
import android.content.Intent
import android.net.Uri

object ShareActions {

    private fun storeUri(appId: String) = Uri.parse("https://play.google.com/store/apps/details?id=$appId")

    // Opens the store page of appId.
    fun showSecondApp(context: Context, appId: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, storeUri(appId)))
    }

    // Shares the store link of the calling app through a chooser.
    fun shareAppToGeneral(context: Context) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, storeUri(context.packageName).toString())
        context.startActivity(Intent.createChooser(intent, null))
    }

    // Opens an e-mail chooser to the given addresses with the given subject.
    fun contactViaEmail(context: Context, subject: String?, emails: Array<String?>) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, emails)
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        context.startActivity(Intent.createChooser(intent, null))
    }
}
