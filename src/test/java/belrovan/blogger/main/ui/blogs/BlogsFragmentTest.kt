/*
 * Checks the blog list on the home screen and its mail button, using an app booted through
 * startApp.
 */
package belrovan.blogger.main.ui.blogs

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belrovan.blogger.R
import belrovan.blogger.main.assertEmailTo
import belrovan.blogger.main.idle
import belrovan.blogger.main.startApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlogsFragmentTest {

    private val main = startApp().get()

    @Test
    fun rowsShowBlogsAndOpenTheirUrls() {
        val names = main.resources.getStringArray(R.array.blognames)
        val urls = main.resources.getStringArray(R.array.blogurls)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_blogs)
        // childCount covers only laid-out rows, so every blog row must be on screen.
        assertEquals(names.size, list.childCount)
        for (i in names.indices) {
            val row = list.getChildAt(i)
            // Row i shows its zero-based index and blognames[i]; blogurls is paired with it by
            // position.
            assertEquals("$i", row.findViewById<TextView>(R.id.list_item_blog_id).text.toString())
            assertEquals(names[i], row.findViewById<TextView>(R.id.list_item_blog_name).text.toString())
            // Clicking either the whole row or its goto icon must open urls[i] in a VIEW intent.
            for (view in listOf(row, row.findViewById(R.id.goto_icon))) {
                view.performClick()
                val intent = shadowOf(main).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, intent.action)
                assertEquals(urls[i], intent.dataString)
            }
        }
    }

    @Test
    fun fabOpensEmailAfterInterstitial() {
        main.findViewById<android.view.View>(R.id.fab_blogs).performClick()
        // Lets the interstitial's posted callbacks run before the email intent is looked for.
        idle()
        assertEmailTo(main, main.getString(R.string.action_contact_add_my_blog_to_list, main.getString(R.string.app_name)))
    }
}
