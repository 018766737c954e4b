/*
 * Tests WebViewOnKeyListener with a fake DrawerStateListener: drawerOpen sets the fake's answer,
 * and backPresses counts the presses passed on to it. It also checks that WebViewOnTouchListener
 * moves focus to the touched view. Robolectric's shadow WebView sets canGoBack and counts goBack
 * calls.
 */
package belrovan.blogger.util.listener

import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import belrovan.blogger.main.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewListenersTest {

    private val activity = Robolectric.setupActivity(Activity::class.java)
    private val webView = WebView(activity)
    private var drawerOpen = false
    private var backPresses = 0
    private val listener = WebViewOnKeyListener(object : DrawerStateListener {
        override fun isDrawerOpen() = drawerOpen
        override fun onBackButtonPressed() { backPresses++ }
    })

    /**
     * Sends the listener a key event with this action and code, as if webView had received it.
     */
    private fun key(action: Int, code: Int = KeyEvent.KEYCODE_BACK) = listener.onKey(webView, code, KeyEvent(action, code))

    @Test
    fun backGoesBackInWebViewOrTellsTheDrawerOwner() {
        // With history, Back calls goBack; with the drawer open, or with no history, it goes to
        // onBackButtonPressed instead. So two presses are counted and goBack ran only once, and
        // every case returns true.
        shadowOf(webView).setCanGoBack(true)
        assertTrue(key(KeyEvent.ACTION_DOWN))
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertEquals(0, backPresses)

        drawerOpen = true
        assertTrue(key(KeyEvent.ACTION_DOWN))
        drawerOpen = false
        shadowOf(webView).setCanGoBack(false)
        assertTrue(key(KeyEvent.ACTION_DOWN))
        assertEquals(2, backPresses)
        assertEquals(1, shadowOf(webView).goBackInvocations)
    }

    @Test
    fun keyUpAndOtherKeysAreNotHandled() {
        // Only a back key-down is consumed.
        assertFalse(key(KeyEvent.ACTION_UP))
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals(0, backPresses)
    }

    @Test
    fun touchRequestsFocusWithoutConsuming() {
        // Focus is put on the first view, so a touch on the second must take focus, while onTouch
        // returns false to let the event go on.
        val (focused, view) = List(2) { View(activity).apply { isFocusableInTouchMode = true } }
        activity.setContentView(LinearLayout(activity).apply { addView(focused, 10, 10); addView(view, 10, 10) })
        idle()
        assertTrue(focused.requestFocus())
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        assertFalse(WebViewOnTouchListener().onTouch(view, down))
        assertTrue(view.hasFocus())
    }
}
