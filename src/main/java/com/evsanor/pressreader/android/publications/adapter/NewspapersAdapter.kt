package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.BookManager
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable
import navigation.AppComponentProvider
import repository.BooksRepository
import java.text.DateFormat

/**
 * The cells of a list of publications: each title (or, with [haveIssues], each issue of a title)
 * as a cover of [pageSize] with its name and date. A tap goes to [listener], or, without one,
 * opens the title's details screen in the main router.
 */
open class NewspapersAdapter(
    val baseUrl: String,
    val pageSize: Point,
    val smartLoad: Boolean,
    val subscription: CompositeDisposable,
    val mode: NewspaperFilter.Mode,
    val bookManager: BookManager? = null,
    val booksRepository: BooksRepository? = null
) : RecyclerView.Adapter<NewspapersAdapter.CellHolder>() {

    /** The cells show issues (their dates) rather than titles. */
    var haveIssues = false

    /** The titles are read from a service other than the current one. */
    var linkedService = false

    /** Told of the title or issue tapped. */
    var listener: ((CatalogSection) -> Unit)? = null

    val items = ArrayList<HubItemView<*>>()

    open fun setItems(newspapers: List<HubItemView<*>>) {
        items.clear()
        items.addAll(newspapers)
        notifyDataSetChanged()
    }

    /** Adds [more] after the cells shown. */
    fun addItems(more: List<HubItemView<*>>) {
        val start = items.size
        items.addAll(more)
        notifyItemRangeInserted(start, more.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.publication_cell, parent, false)
        view.findViewById<View>(R.id.publication_cell_thumbnail).layoutParams.apply {
            width = pageSize.x
            height = pageSize.y
        }
        return CellHolder(view)
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val section = (items[position] as HubItemView.Publication).item.newspaper
        holder.title.text = section.getTitle()
        val date = if (haveIssues) section.issueDate else section.latestIssueDate
        holder.date.text = date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: ""
        holder.itemView.contentDescription = section.getTitle()
        holder.itemView.setOnClickListener {
            listener?.invoke(section) ?: AppContainer.getInstance().getCacheManager()
                .openPublication(AppComponentProvider.getMainRouter(it.context), section.cid, null)
        }
    }

    class CellHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.publication_cell_title)
        val date: TextView = view.findViewById(R.id.publication_cell_date)
    }
}
