/*
 * Shows article search results as cards: a status view on top and a vertical RecyclerView filling
 * the rest. `bind` keeps a private list of the shown articles that the card adapter and the opener
 * both read. Each new result is merged into that list, either appended or replaced. Binding the
 * last card asks the model for another page, and that page comes back through the same observer.
 * `RowsAdapter` is a plain text-row adapter that the publications and books pages also use.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.layout.ArticleViewHolderFactory
import app.article.layout.BaseArticleViewHolder
import app.articledetails.ArticleViewType
import app.di.AppContainer
import app.search2.SearchArticlesSectionCallback
import app.search2.SearchResultsStatusCallback
import article.media.Article
import cards.ArticleBlock
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView
import images.ImageLoader
import java.lang.ref.WeakReference
import listeners.CommentListener
import navigation.AppComponentProvider
import pages.PageSet
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import viewmodels.SearchViewModel

/**
 * The articles page of the search results: the articles found, one search card each; reaching the
 * last card loads the next page, a tap opens the article's details. Its status view shows "Searching…" and errors.
 */
class SearchResultsArticlesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val loadingStatusView = LoadingStatusView(context)
    val itemsRecycler = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    /**
     * Set only by bind; get() is null before bind or once nothing else holds the model.
     */
    var viewModel: WeakReference<SearchViewModel> = WeakReference(null)
        private set

    /** The interest (topic) section last asked to be shown. */
    var section: HomeFeedSection? = null
        /**
         * Changed only through showSection.
         */
        private set

    init {
        orientation = VERTICAL
        addView(loadingStatusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The status view is measured first at its own height, so the MATCH_PARENT recycler takes
        // the height left below it.
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bind(owner: LifecycleOwner, model: SearchViewModel) {
        viewModel = WeakReference(model)
        // The status callback and the list observer below each hear every result of
        // articleResults.
        model.articleResults.observe(owner, SearchResultsStatusCallback(this))
        // One adapter for the results: a further page is added below the cards shown, another search replaces them.
        val articles = ArrayList<Article>()
        // The list is shared by reference, so the adapter sees every change the observer makes.
        // With 20 cards shown, binding position 19 calls loadArticles; an empty list binds nothing
        // and never asks.
        val cards = CardsAdapter(articles, { position ->
            if (position == articles.size - 1) model.loadArticles()
        }, ArticleOpener(articles))
        itemsRecycler.adapter = cards
        // Suppose 20 cards are shown. A result of 35 whose first 20 equal them inserts 15 at 20.
        // Exactly those 20 changes nothing. A result of 10, or one whose first 20 differ, replaces
        // the whole list. A null resource or data counts as empty: nothing happens while no cards
        // are shown, otherwise the list is cleared.
        model.articleResults.observe(owner) { resource ->
            val found = resource?.data?.allItems ?: emptyList()
            val shown = articles.size
            // The prefix is compared with List equality, which checks each Article with equals.
            if (found.size >= shown && found.subList(0, shown) == articles) {
                if (found.size == shown) return@observe
                articles.addAll(found.subList(shown, found.size))
                cards.notifyItemRangeInserted(shown, found.size - shown)
            } else {
                articles.clear()
                articles.addAll(found)
                cards.notifyDataSetChanged()
                // A replaced list starts again from its first card.
                itemsRecycler.scrollToPosition(0)
            }
        }
        model.selectedSection.observe(owner, SearchArticlesSectionCallback(this))
    }

    /**
     * Only stores the section; nothing is redrawn here.
     */
    fun showSection(section: HomeFeedSection) {
        this.section = section
    }

    /**
     * The found articles as the search's cards (app.article.layout.ArticleViewHolderFactory: the phone or
     * tablet search card); [onShown] hears each card's position as it is shown, [listener] its taps.
     */
    class CardsAdapter(private val articles: List<Article>, private val onShown: (Int) -> Unit, private val listener: CommentListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * isTablet is read once, when the adapter is created.
         */
        private val factory = ArticleViewHolderFactory(ScreenUtils.isTablet())
        override fun getItemCount(): Int = articles.size
        /**
         * Every position reports the same type, so every holder comes from the same factory branch
         * and any holder can be rebound to any card.
         */
        override fun getItemViewType(position: Int): Int = 2
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = factory.createViewHolder(parent, viewType)
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // With no current service the card stays unbound and onShown is not called, so such a
            // last card asks for no further page.
            val service = AppContainer.getInstance().getServiceManager().getCurrentService() ?: return
            val card = ArticleBlock(articles[position])
            // The card's width is the recycler's width; it is 0 before layout or when the parent
            // is not a View.
            card.width = (holder.itemView.parent as? View)?.width ?: 0
            @Suppress("UNCHECKED_CAST")
            (holder as BaseArticleViewHolder<ArticleBlock>).bind(service, card, listener, null,
                ImageLoader(holder.itemView.context, 0, 0), ArticleViewType.Search)
            // Called after each bind, so scrolling back onto the last card asks for a page again.
            onShown(position)
        }
    }

    /** A found article's tap opens its details (the navigator's openArticle) over the search, paging through the results. */
    private inner class ArticleOpener(private val articles: List<Article>) : CommentListener {
        /**
         * toList hands the navigator a snapshot, so pages appended later do not change the list it
         * pages through.
         */
        override fun openArticle(article: Article) =
            AppContainer.get().presenterProvider().openArticle(AppComponentProvider.findActivity(context), article, articles.toList(), false, null)
        override fun openComments(article: Article, anchor: View?) = openArticle(article)
        /**
         * Comments and taps both open the article; the callbacks below do nothing.
         */
        override fun onArticleTap(article: Article, anchor: View?) = openArticle(article)
        override fun onPageSetClick(pageSet: PageSet, position: Int) = Unit
        override fun onSectionSelected(section: HomeFeedSection) = Unit
        override fun onContinueReading(section: HomeFeedSection) = Unit
        override fun onToggled(completed: Boolean) = Unit
        override fun onSignInRequired() = Unit
        override fun openNewspaper(newspaperInfo: NewspaperInfo) = Unit
    }

    /** Rows of text; [onShown] hears each row's position as it is shown, [onClick] its taps. */
    class RowsAdapter(private val rows: List<String>, private val onShown: (Int) -> Unit, private val onClick: ((Int) -> Unit)?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size
        /**
         * simple_list_item_1's root is a TextView, which the cast when binding depends on.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                android.view.LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = rows[position]
            // A null onClick clears the listener. The position is read when the row is clicked,
            // not when it is bound.
            holder.itemView.setOnClickListener(onClick?.let { click -> { _: android.view.View -> click(holder.bindingAdapterPosition) } })
            onShown(position)
        }
    }
}
