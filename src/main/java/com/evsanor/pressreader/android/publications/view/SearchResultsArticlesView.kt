package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search2.SearchArticlesSectionCallback
import app.search2.SearchResultsStatusCallback
import article.media.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference
import viewmodels.SearchViewModel

/**
 * The articles page of the search results: the articles found, one headline a row; reaching the
 * last row loads the next page. Its status view shows "Searching…" and errors.
 */
class SearchResultsArticlesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val loadingStatusView = LoadingStatusView(context)
    val itemsRecycler = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    var viewModel: WeakReference<SearchViewModel> = WeakReference(null)
        private set

    /** The interest (topic) section last asked to be shown. */
    var section: HomeFeedSection? = null
        private set

    init {
        orientation = VERTICAL
        addView(loadingStatusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bind(owner: LifecycleOwner, model: SearchViewModel) {
        viewModel = WeakReference(model)
        model.articleResults.observe(owner, SearchResultsStatusCallback(this))
        model.articleResults.observe(owner) { resource ->
            val articles = resource?.data?.allItems ?: emptyList()
            itemsRecycler.adapter = RowsAdapter(articles.map { it.title() }, { position ->
                if (position == articles.size - 1 && resource?.hasMore == true) model.loadArticles()
            }, null)
        }
        model.selectedSection.observe(owner, SearchArticlesSectionCallback(this))
    }

    fun showSection(section: HomeFeedSection) {
        this.section = section
    }

    /** Rows of text; [onShown] hears each row's position as it is shown, [onClick] its taps. */
    class RowsAdapter(private val rows: List<String>, private val onShown: (Int) -> Unit, private val onClick: ((Int) -> Unit)?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                android.view.LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = rows[position]
            holder.itemView.setOnClickListener(onClick?.let { click -> { _: android.view.View -> click(holder.bindingAdapterPosition) } })
            onShown(position)
        }
    }
}

private fun Article.title(): String = headline?.text ?: ""
