package app.article.layout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.articledetails.ArticleViewType
import app.catalog.PageSetApi
import com.bumptech.glide.Glide
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import content.Section
import images.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import listeners.CommentListener
import lt.ActionListener
import pages.PageSet

/**
 * The page-set card of a feed (view type [VIEW_TYPE]): the section's name, then, once the page
 * set's newspaper is read from the service, its text direction (RightToLeftConsumer), its name and
 * masthead image (MastheadUrlLambda); a failed read shows the card left to right without them
 * (ErrorConsumer, PageSetErrorLambda). A tap opens the page set [pageSetId] through the listener
 * with this row's [position].
 */
open class ArticleFlowPageSetViewHolder(itemView: View) : BaseArticleViewHolder<Section>(itemView) {

    private val titleView: TextView? = itemView.findViewById(R.id.title)
    private val mastheadView: ImageView? = itemView.findViewById(R.id.masthead)
    private val sourceView: TextView? = itemView.findViewById(R.id.source)
    private val requests = CompositeDisposable()

    /** The card's view (the masthead lambdas read its context). */
    val view: View
        get() = itemView

    /** The page set shown, read at click time. */
    @JvmField
    var pageSetId: String? = null

    /** The adapter position of the row at its last bind, read at click time. */
    @JvmField
    var position: Int = RecyclerPositionUnknown

    override fun bind(
        service: Service,
        model: Section,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        bindSection(model, false, listener, articlePreviewLayoutManager)
        val pageSet = PageSet(model, model.id)
        requests.add(PageSetApi.fetchPageSet(service, model.id).observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
            RightToLeftConsumer(this, model, listener, articlePreviewLayoutManager).accept(json)
            MastheadUrlLambda(this, pageSet, listener, articlePreviewLayoutManager).invoke(json)
        }, { error ->
            ErrorConsumer(this, model, listener, articlePreviewLayoutManager).accept(error)
            PageSetErrorLambda(this, pageSet, listener, articlePreviewLayoutManager).invoke(error)
        }))
    }

    /** Shows [section], laid out right to left when [rightToLeft]. */
    open fun bindSection(section: Section, rightToLeft: Boolean, listener: CommentListener, imageLoader: Any?) {
        pageSetId = section.id
        position = bindingAdapterPosition
        titleView?.text = section.name
        itemView.layoutDirection = if (rightToLeft) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        itemView.setOnClickListener(ItemClickListener(this, listener, section))
    }

    /** Shows the newspaper of [pageSet]: its [name] and its masthead at [mastheadUrl] (none when null). */
    open fun showPageSet(pageSet: PageSet, name: String?, mastheadUrl: String?, rightToLeft: Boolean,
                         listener: CommentListener, imageLoader: ImageLoader?) {
        sourceView?.text = name
        itemView.layoutDirection = if (rightToLeft) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        val masthead = mastheadView ?: return
        masthead.tag = mastheadUrl
        if (mastheadUrl == null) {
            masthead.visibility = View.GONE
        } else {
            masthead.visibility = View.VISIBLE
            Glide.with(masthead).load(mastheadUrl).into(masthead)
        }
    }

    override fun reset() {
        requests.clear()
        itemView.setOnClickListener(null)
        pageSetId = null
    }

    companion object {
        const val VIEW_TYPE = 8
        private const val RecyclerPositionUnknown = -1
    }
}
