package belrovan.blogger.util.listener

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import belrovan.blogger.util.logd
import java.lang.ref.WeakReference

/**
 * Intercepts WebView key event.
 *
 * If it was a back button press, then WebView navigates backward when it can and the drawer
 * is closed, otherwise the [DrawerStateListener] is notified of the back button press.
 *
 */
class WebViewOnKeyListener(drawerStateListener: DrawerStateListener) : View.OnKeyListener {

    /**
     * Held weakly so this listener does not keep the drawer owner alive; once it is collected,
     * back presses fall through unhandled.
     */
    private val mDrawerStateListener = WeakReference(drawerStateListener)

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        logd("onKey called")
        // Only key-down is acted on, so a single press does not navigate twice.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val webView = view as WebView
            val listener = mDrawerStateListener.get()
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (listener != null) {
                        if (webView.canGoBack() && !listener.isDrawerOpen()) {
                            webView.goBack()
                        } else {
                            listener.onBackButtonPressed()
                        }
                        return true
                    }
                }
            }
        }
        return false
    }
}
