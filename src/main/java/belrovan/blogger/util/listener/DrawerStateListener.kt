/*
 * Two-method contract; WebViewListenersTest fakes it with a mutable flag and a press counter.
 */
package belrovan.blogger.util.listener

/**
 * The owner of the side drawer: tells whether the drawer is open, and takes the back presses that
 * a [WebViewOnKeyListener] does not handle itself.
 */
interface DrawerStateListener {

    fun isDrawerOpen(): Boolean

    fun onBackButtonPressed()
}
