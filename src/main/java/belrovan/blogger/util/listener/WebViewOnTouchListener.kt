package belrovan.blogger.util.listener

import android.view.MotionEvent
import android.view.View
import belrovan.blogger.util.logd

/**
 * Intercepts WebView touch event.
 *
 * If it was a down or up event and the WebView has no focus,
 * then WebView requests focus on itself.
 *
 */
class WebViewOnTouchListener : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        logd("onTouch called")
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP ->
                if (!view!!.hasFocus()) view.requestFocus()
        }
        // Returning false never consumes the event, so the WebView still handles scrolling and
        // taps itself.
        return false
    }
}
