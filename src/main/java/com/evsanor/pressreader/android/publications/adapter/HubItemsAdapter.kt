/*
 * Holds a list of HubItemView entries and turns each into a row according to the entry's type
 * number. Type 1 inflates the publication cell, type 2 becomes a progress bar, and every other
 * type becomes a bare TextView. onBindViewHolder then fills the row by the entry's class. setItems
 * replaces the whole list and redraws every row. Setting viewMode also redraws every row, so each
 * publication row's thumbnail visibility is recomputed.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.viewlayout.ViewMode
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.model.HubItemView
import navigation.AppComponentProvider
import java.text.DateFormat

/**
 * The rows of a list of publications: a title (or, with [haveIssues], an issue of a title), the
 * loading row, the sponsorship banner, a book or a featured document. A title's tap opens its
 * details, an issue's tap the issue.
 */
class HubItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when a publication row is bound, to pick which date it shows, and again when it is
     * tapped, to pick issue or details. A change therefore reaches taps on rows already shown, but
     * their dates only after a rebind.
     */
    var haveIssues = false

    /** As a list the titles are shown without their covers. */
    var viewMode = ViewMode.Grid
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Replaced as a whole, never changed in place; only setItems writes it, and always followed by
     * a redraw.
     */
    var currentList: List<HubItemView<*>> = emptyList()
        private set

    fun setItems(items: List<HubItemView<*>>) {
        currentList = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = currentList.size

    /**
     * The entry's own number picks the holder: 1 publication, 2 loader, 3 book, 4 featured
     * document, 16 sponsorship banner.
     */
    override fun getItemViewType(position: Int) = currentList[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            // Only type 1 gets the cell layout, and the id lookups in onBindViewHolder depend on
            // that.
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.publication_cell, parent, false)
            2 -> ProgressBar(parent.context)
            else -> TextView(parent.context)
        }
        // The holder keeps no references, so each bind finds its views by id again.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // The TextView casts below hold because types 3, 4 and 16 all fall to the else branch of
        // onCreateViewHolder.
        when (val item = currentList[position]) {
            is HubItemView.Publication -> {
                val section = item.item.newspaper
                view.findViewById<TextView>(R.id.publication_cell_title).text = section.getTitle()
                // With issues each row is one issue and shows its own date; otherwise it shows the
                // title's latest issue date. A missing date leaves the text empty.
                val date = if (haveIssues) section.issueDate else section.latestIssueDate
                view.findViewById<TextView>(R.id.publication_cell_date).text =
                    date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: ""
                view.findViewById<View>(R.id.publication_cell_thumbnail).visibility =
                    if (viewMode == ViewMode.List) View.GONE else View.VISIBLE
                view.contentDescription = section.getTitle()
                view.setOnClickListener {
                    // Looked up on each tap rather than at bind time.
                    val navigator = AppContainer.getInstance().getCacheManager()
                    val router = AppComponentProvider.getMainRouter(it.context)
                    if (haveIssues) navigator.openIssue(router, section.cid, section.issueDate)
                    else navigator.openPublication(router, section.cid, null)
                }
            }
            is HubItemView.DalraVan -> (view as TextView).text =
                view.context.getString(R.string.publications_sponsored_by, item.item.name ?: "")
            is HubItemView.Book -> (view as TextView).text = item.item.book.title
            is HubItemView.FeaturedContentDocument -> (view as TextView).text = item.item.document.title
            is HubItemView.Loader -> Unit
            else -> Unit // the hub's own rows are not a list's
        }
    }
}
