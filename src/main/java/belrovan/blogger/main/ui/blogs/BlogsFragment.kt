/*
 * Hosts the blog list screen: it inflates the layout, then wires a floating action button and
 * fills the list once the activity exists. The button builds a contact mail whose subject includes
 * the app name. It hands the mail-starting step to showInterstitialAds as a callback. The list's
 * names come from a string resource array that is passed to BlogsAdapter.
 */
package belrovan.blogger.main.ui.blogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import belrovan.blogger.R
import belrovan.blogger.util.showInterstitialAds
import belrovan.blogger.util.startMailActivity

class BlogsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_blogs, container, false)
    }

    /**
     * Both setup steps call requireView(), which only succeeds after onCreateView has returned the
     * inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initFab()
        initRecyclerView()
    }

    private fun initFab() {
        requireView().findViewById<FloatingActionButton>(R.id.fab_blogs).setOnClickListener {
            val address = getString(R.string.action_dialog_contact_email)
            val subject = getString(R.string.action_contact_add_my_blog_to_list, getString(
                R.string.app_name))
            showInterstitialAds(context!!,
                {
                    startMailActivity(context!!,
                        address,
                        subject)
                })

        }
    }

    private fun initRecyclerView() {
        // This must be in the same order as the blogurls array that BlogsAdapter's holders read,
        // so each name opens its own address.
        val blogList = resources.getStringArray(R.array.blognames)
        val myAdapter = BlogsAdapter(blogList)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_blogs)?.apply {
            setHasFixedSize(true)
            adapter = myAdapter
        }
    }
}
