/*
 * Holds the title and pages text views of one table-of-contents row, looked up once when the
 * holder is created. Either view is null if the layout lacks its id.
 */
package app.toc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R

class TocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val title: TextView?
    val pages: TextView?

    init {
        title = itemView.findViewById(R.id.title)
        pages = itemView.findViewById(com.evsanor.kwongwah.android.R.id.pages)
    }

    companion object
}
