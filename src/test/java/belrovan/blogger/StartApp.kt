/*
 * Boots the app through startApp, as a launcher start would, then prints the toolbar title, each
 * blog row's id and name, and every drawer menu title to stdout. It asserts nothing itself, so it
 * fails only through startApp's own checks or an exception while reading the views.
 */
package belrovan.blogger

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belrovan.blogger.main.startApp
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in its host here, Robolectric, as the launcher does (SplashActivity, then the
 * intent it starts) and prints what the main screen shows. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val main = startApp().get()
        println("Title: " + main.supportActionBar?.title)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_blogs)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val id = row.findViewById<TextView>(R.id.list_item_blog_id).text
            println("Row: $id " + row.findViewById<TextView>(R.id.list_item_blog_name).text)
        }
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        for (i in 0 until menu.size()) println("Drawer: " + menu.getItem(i).title)
    }
}
