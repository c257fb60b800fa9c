package app.article.layout

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.articledetails.ArticleViewType
import app.glide.DocumentLoaderFactory
import app.glide.ImageGlideModule
import article.media.ArticleDetailsItem
import cards.ArticleBlock
import com.bumptech.glide.Glide
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener

/**
 * The article card: title, summary, source, optional image, border and divider. Subclasses adjust
 * line limits and image sizing. Kotlin subclasses override [bind] (five arguments) and [recycle];
 * Java subclasses override [bindArticle] and [onRecycle]; both reach the same base work.
 */
open class ArticleFlowArticleViewHolder(itemView: View) : BaseArticleViewHolder<ArticleBlock>(itemView) {

    /** Bounds of one layout pass: new and old left, top, right and bottom. */
    data class LayoutBounds(
        val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0,
        val oldLeft: Int = 0, val oldTop: Int = 0, val oldRight: Int = 0, val oldBottom: Int = 0
    )

    @JvmField
    val titleView: TextView = itemView.findViewById<TextView>(R.id.title)!!
    @JvmField
    val summaryView: TextView? = itemView.findViewById(R.id.summary)
    @JvmField
    val sourceView: TextView? = itemView.findViewById(R.id.source)
    @JvmField
    val imageView: ImageView? = itemView.findViewById(R.id.image)
    @JvmField
    val imageContainer: View? = itemView.findViewById(R.id.image_container)
    @JvmField
    val containerView: View? = itemView.findViewById(R.id.container)
    @JvmField
    val footerView: View? = itemView.findViewById(R.id.footer)
    /** The space under the text (the search rows size their image with it), when the layout has one. */
    @JvmField
    val bottomSpacer: View? = itemView.findViewById(R.id.bottom_spacer)
    /** The second text of a card laid out as title and description (search and similar rows). */
    @JvmField
    val descriptionView: TextView? = itemView.findViewById(R.id.description)
    private val borderView: View? = itemView.findViewById(R.id.border)
    private val dividerView: View? = itemView.findViewById(R.id.divider)

    /** The card bound last, or null before the first bind and after a recycle. */
    var model: ArticleBlock? = null

    /** Runs at the end of every bind; see BaseArticleViewHolder.markAsAny. */
    var onBindAction: ((ArticleFlowArticleViewHolder) -> Unit)? = null

    open val isExpandable: Boolean
        get() = true
    open val isSelectable: Boolean
        get() = true
    open val isDraggable: Boolean
        get() = true

    open fun showsBorder(): Boolean = true

    open fun showsDivider(): Boolean = true

    override fun bind(
        service: Service,
        model: ArticleBlock,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        bindArticle(model, listener, actionListener, articlePreviewLayoutManager, mode)
    }

    /** The Java form of [bind]; by default it is the same work. */
    open fun bindArticle(
        block: ArticleBlock,
        listener: CommentListener,
        actionListener: ActionListener?,
        imageLoader: ImageLoader,
        viewType: ArticleViewType
    ) {
        bind(block, listener, actionListener, imageLoader, viewType)
    }

    open fun bind(
        articleCardView: ArticleBlock,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        model = articleCardView
        val article = articleCardView.article

        titleView.text = article.getTitle(true)?.text
        summaryView?.text = article.summary
        sourceView?.text = article.sourceName
        borderView?.visibility = if (showsBorder()) View.VISIBLE else View.GONE
        dividerView?.visibility = if (showsDivider()) View.VISIBLE else View.GONE
        itemView.setOnClickListener(ArticleClickListener(listener, article))

        // The image is the article's resolved media reference, else the loader's pick.
        val image = article.mediaRef ?: articlePreviewLayoutManager.loadMedia(article)
        if (imageView != null) {
            if (image == null || hasNoImage()) {
                (imageContainer ?: imageView).visibility = View.GONE
            } else {
                (imageContainer ?: imageView).visibility = View.VISIBLE
                getImageLayoutParams(articleCardView.width, image)?.let { imageView.layoutParams = it }
                loadImage(actionListener, articlePreviewLayoutManager, image)
            }
        }

        onBindAction?.invoke(this)
    }

    // A card laid out as title and description (ArticleCardHolder's names for them).
    val title: TextView
        get() = titleView
    val description: TextView?
        get() = descriptionView

    /** What re-lays out [description] when the title's line count changes; none by default. */
    open val descriptionLayoutListener: View.OnLayoutChangeListener?
        get() = null

    /** Shows [text] as the card's description (nothing when it is empty). */
    open fun bindDescription(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Text the reader may not read in full (a preview) is shown faded. */
    open fun updateTextStyle(view: TextView, article: article.media.Article) {
        view.alpha = if (article.isFullAccess()) 1f else 0.6f
    }

    /** True when the card shows no image even if the article has one. */
    open fun hasNoImage(): Boolean = false

    /** Loads [item] into the image view: a PDF page crop when a document is open, else its URL. */
    open fun loadImage(actionListener: ActionListener?, imageLoader: ImageLoader, item: ArticleDetailsItem) {
        val view = imageView ?: return
        if (!ImageGlideModule.isContextAlive(view.context, view)) {
            return
        }
        Glide.with(view).load(DocumentLoaderFactory.createLoader(actionListener, item)).into(view)
    }

    /** Layout params for the image at card width [width]; null keeps the current ones. */
    open fun getImageLayoutParams(width: Int, item: ArticleDetailsItem): ViewGroup.LayoutParams? =
        imageLayoutParams(width, item)

    /** The default image size: the item's aspect ratio at the view's current width, if known. */
    open fun imageLayoutParams(width: Int, bestImage: ArticleDetailsItem): ViewGroup.LayoutParams? {
        val params = imageView?.layoutParams ?: return null
        val w = if (params.width > 0) params.width else width
        if (w > 0 && bestImage.width > 0 && bestImage.height > 0) {
            params.height = w * bestImage.height / bestImage.width
        }
        return params
    }

    override fun recycle() {
        super.recycle()
        onRecycle()
    }

    /** The Java form of the recycle hook: drops the bound card and its image request. */
    open fun onRecycle() {
        model = null
        itemView.setOnClickListener(null)
        imageView?.let { ImageGlideModule.clearView(it.context, it) }
    }
}
