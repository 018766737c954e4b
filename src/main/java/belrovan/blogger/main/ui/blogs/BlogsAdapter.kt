/*
 * Shows blog names in a RecyclerView list and opens a blog's web address when its row or go-to
 * icon is tapped. The adapter binds the names by position. Each holder loads the address array
 * from resources and picks an address by its adapter position at tap time. The names array and the
 * address array must therefore share the same order.
 */
package belrovan.blogger.main.ui.blogs

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import belrovan.blogger.R

class BlogsAdapter(val blogList: Array<String>) : RecyclerView.Adapter<BlogsAdapter.BlogHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_list_item_blogs, parent, false)
        return BlogHolder(view)
    }

    override fun getItemCount(): Int {
        return blogList.size
    }

    override fun onBindViewHolder(holder: BlogHolder, position: Int) {
        val item = blogList[position]
        // The shown id is the zero-based list position, not a value from the data; for example,
        // the third name shows "2".
        holder.blogIdView.text = position.toString()
        holder.blogNameView.text = item
    }

    inner class BlogHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val blogIdView: TextView = itemView.findViewById<TextView>(R.id.list_item_blog_id)!!
        val blogNameView: TextView = itemView.findViewById<TextView>(R.id.list_item_blog_name)!!
        private val blogGoToImage :ImageView = itemView.findViewById<ImageView>(R.id.goto_icon)!!
        /**
         * This is loaded once per holder. It must hold at least as many entries as blogList, or a
         * tap on a later row indexes past its end.
         */
        val blogUrls: Array<String> = itemView.resources.getStringArray(R.array.blogurls)

        init {
            // Both the row and the go-to icon open the blog's address
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so a recycled holder opens the address for
                // the row it currently shows.
                itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(blogUrls[adapterPosition])))
            }
            blogGoToImage.setOnClickListener {
                itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(blogUrls[adapterPosition])))
            }
        }
    }
}
