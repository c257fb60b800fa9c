/*
 * Displays search suggestions as a mix of header rows and named entries, with DiffUtil working out
 * row changes whenever a list is submitted. Each row's view type depends only on whether its item
 * is a HeaderItem, and that type picks the title or item layout. Binding fills the shared title
 * view and shows the clear button only for the history header. Clicks go to the optional listener:
 * named items report their name and whether they are history items, and the history header reports
 * a clear request.
 */
package app.publications.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R
import app.recycler.BaseRecyclerAdapter
import app.catalog2.SearchItem
import timber.log.Timber

/**
 * The diff callback is shared through the companion object, so every instance compares items the
 * same way.
 */
class SearchSuggestionsAdapter(data: List<SearchItem>) : BaseRecyclerAdapter<SearchItem, RecyclerView.ViewHolder>(diffCallback) {

    enum class SuggestionViewType {
        Item,
        Title
    }

    interface SuggestionListener {
        fun onSuggestionSelected(query: String, fromHistory: Boolean)
        fun onClearHistory()
    }

    /**
     * Holds the constructor list; setItems submits new rows but does not change this field.
     */
    val items: List<SearchItem>

    var listener: SuggestionListener? = null

    init {
        items = data
        submitList(data)
    }

    /** Shows [items] instead of the current rows. */
    fun setItems(items: List<SearchItem>) {
        submitList(items)
    }

    /**
     * Every HeaderItem subtype maps to Title and everything else to Item, so the header cases in
     * onBindViewHolder expect the title layout.
     */
    override fun getItemViewType(position: Int): Int =
            if (getItem(position) is SearchItem.HeaderItem) SuggestionViewType.Title.ordinal else SuggestionViewType.Item.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val storeHolder = holder as SuggestionViewHolder
        val item = getItem(position)

        when (item) {
            is SearchItem.NamedItem -> {
                storeHolder.titleView.text = item.name
                // Captures the bound item, so a recycled holder reports whichever item was bound
                // to it last.
                storeHolder.itemView.setOnClickListener { listener?.onSuggestionSelected(item.name, item is SearchItem.HistoryItem) }
            }
            is SearchItem.HistoryHeader -> {
                storeHolder.titleView.text = storeHolder.itemView.context.resources.getString(R.string.history)
                // Visibility is set in each header case because holders are recycled and could
                // otherwise keep the clear button shown from another header.
                storeHolder.clearButton?.visibility = View.VISIBLE
                storeHolder.clearButton?.setOnClickListener { listener?.onClearHistory() }
            }
            is SearchItem.TrendingHeader -> {
                storeHolder.titleView.text = storeHolder.itemView.context.resources.getString(R.string.search_trending_title)
                storeHolder.clearButton?.visibility = View.GONE
            }
            is SearchItem.SuggestionHeader -> {
                storeHolder.titleView.text = storeHolder.itemView.context.resources.getString(R.string.suggestions)
                storeHolder.clearButton?.visibility = View.GONE
            }
            else -> {
                val log = Timber.Forest
                // Unknown items are only logged, so the row keeps whatever text it had before.
                log.tag("SearchSuggestionsAdapter").w("Unknown item " + item::class)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = when (viewType) {
            SuggestionViewType.Title.ordinal -> {
                R.layout.search_suggestion_title
            }
            else -> {
                R.layout.search_suggestion_item
            }
        }

        return SuggestionViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<SearchItem>() {
            override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
                // Rows match when both class and name are equal; for example, a history item and a
                // suggestion item both named "news" count as different rows, and headers of the
                // same class always match.
                return oldItem.javaClass == newItem.javaClass && (newItem is SearchItem.HeaderItem || (newItem is SearchItem.NamedItem && oldItem is SearchItem.NamedItem && newItem.name == oldItem.name))
            }

            override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
                // Relies on the item types' equals, so changed contents trigger a rebind.
                return oldItem == newItem
            }

        }

    }

    inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both layouts must contain a title view, or the non-null assertion throws while the
         * holder is created.
         */
        val titleView: TextView = itemView.findViewById<TextView>(R.id.title)!!

        /**
         * Nullable because one of the layouts may lack a clear button.
         */
        val clearButton: View? = itemView.findViewById(R.id.clear_button)

    }

}
