package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.articledetails.AnalyticsLogFunction
import app.articledetails.ArticleToolsCallback
import app.articledetails.ArticleUpdateConsumer
import app.articledetails.ArticleViewType
import app.articledetails.CommentStateListener
import app.articledetails.ErrorConsumer
import app.articledetails.FollowToggleListener
import app.articledetails.IssueConsumer
import app.articledetails.IssuesResponseListener
import app.articledetails.TranslationConsumer
import app.articledetails.TranslationErrorConsumer
import app.catalog.ArticleApi
import app.common.Refreshable
import app.di.AppContainer
import app.events.FollowStateEvent
import app.social.FollowState
import app.ui2.Resource
import article.media.Article
import article.media.ArticleDetailsItem
import article.media.Issue
import bus.EventBus
import com.bumptech.glide.Glide
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.DialogFactory
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import common.AppComponentProvider
import events.PaymentState
import images.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import pages.PageLoader
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The native view of one article's details: its image, title and source, the edition it is read in,
 * a follow button for the source, and its text, which stays hidden (a summary and an offer to sign
 * in or subscribe) while the reader has no full access. It fetches the article again with the
 * reader's access, follows payment state changes of its service and the follow state of its source,
 * and shows translations. It keeps the service the next order of the shown issue is placed with,
 * and closes the article by going back in the screen that shows it.
 */
open class ArticleDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** What the screen showing the view hears. */
    interface Listener {
        /** The article was fetched again and merged into the shown one. */
        fun onArticleUpdated(article: Article) {}

        /** A translation finished: its data is true when the translation is shown. */
        fun onTranslationResult(result: Resource<Boolean>, article: Article) {}

        /** The reader asked to open [article] (its details' open button). */
        fun openArticle(article: Article) {}

        /** The reader asked for [article]'s menu (its details' menu button). */
        fun showArticleMenu(article: Article) {}
    }

    /** The service an order started from this view goes to when it differs from the pending one. */
    var nextService: Service? = null

    lateinit var article: Article
    lateinit var service: Service

    /** True while the article is fetched again. */
    @JvmField var loading = false
    @JvmField var mode: ArticleViewType = ArticleViewType.ARTICLE_DETAILS
    @JvmField var listener: Listener = object : Listener {}

    /** The follow state of the article's source; null when the article names none. */
    @JvmField var followState: FollowState? = null

    /** The image shown above the title; null when the article has none. */
    @JvmField var defaultImage: ArticleDetailsItem? = null
    /** The images of the article as a flow (feed) listed them, kept to match translated images. */
    @JvmField var flowImageList: MutableList<ArticleDetailsItem>? = null
    @JvmField var articleImageList: ArrayList<ArticleDetailsItem> = ArrayList()
    @JvmField var imageConfig: ImageLoader? = null
    /** Redraws rich content (a web article); null for text articles, which renderContent draws. */
    @JvmField var contentRenderer: Refreshable? = null
    /** The outcome of each translation asked for, by (article name, language). */
    @JvmField val translationCache = HashMap<Pair<String, String>, Resource<Boolean>>()

    @JvmField val articleTitle: TextView
    /** A separate view for the title's icon; this layout shows the icon on the title itself. */
    @JvmField val articleTitleImage: TextView? = null
    @JvmField val sourceTitle: TextView
    @JvmField val progressBar: ProgressBar
    @JvmField val articleImages: ImageStrip

    private val imageView: ImageView
    private val content: LinearLayout
    private val paywallNotice: TextView
    private val followButton: Button
    private val editionButton: Button
    private val tools: ArticleToolsBlock
    private val disposables = CompositeDisposable()
    private val followObserver = CommentStateListener(this)
    /** A fetch was still running when the view was detached; it is started again on attach. */
    private var refreshPending = false

    init {
        LayoutInflater.from(context).inflate(R.layout.article_details_view, this, true)
        articleTitle = findViewById(R.id.article_title)
        sourceTitle = findViewById(R.id.source_title)
        progressBar = findViewById(R.id.progress_bar)
        imageView = findViewById(R.id.article_image)
        content = findViewById(R.id.article_content)
        paywallNotice = findViewById(R.id.paywall_notice)
        followButton = findViewById(R.id.follow_button)
        editionButton = findViewById(R.id.edition_button)
        tools = findViewById(R.id.article_tools)
        articleImages = ImageStrip(context)
        content.addView(articleImages)
    }

    /**
     * Shows [article] of [service]; the tools under it act through [controller]. The article is
     * then fetched again with the reader's access.
     */
    fun bind(article: Article, service: Service, controller: NativeFlowController?) {
        this.article = article
        this.service = service
        if (article.edition == null) {
            article.edition = article.issue
        }
        articleImageList = ArrayList(article.getImageLinks())
        setDefaultImage(article, null)
        val source = article.issue?.getCid()
        followState = if (source != null) FollowState(source, false) else null
        followButton.setOnClickListener(if (source != null) FollowToggleListener(this, source) else null)
        tools.listener = if (controller != null) ArticleToolsCallback(controller, article) else null
        bindHeader()
        bindEdition(article.edition)
        renderContent()
        updateFollowButton()
        loadImage(getImageMaxWidth())
        AnalyticsLogFunction(article).invoke()
        refresh()
    }

    /** Fetches the article again (ArticleUpdateConsumer merges it; ErrorConsumer shows a failure). */
    fun refresh() {
        refreshPending = false
        loading = true
        updateButtons()
        disposables.add(ArticleApi.fetchArticle(service, article.getId()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ArticleUpdateConsumer(this, false), ErrorConsumer(this, 0)))
    }

    fun bindHeader() {
        articleTitle.text = article.title ?: article.getTitle(true)?.text
        sourceTitle.text = article.getSourceName()
    }

    /** The edition row: the issue the article is read in; a tap orders (opens) that issue. */
    fun bindEdition(edition: Issue?) {
        if (edition == null || edition.getCid() == null || edition.date == null) {
            editionButton.visibility = View.GONE
            return
        }
        val date = SimpleDateFormat(context.getString(R.string.date_format_2), Locale.getDefault()).format(edition.date)
        // An issue read from the article names no title: the article's source (its publication) does.
        editionButton.text = context.getString(R.string.article_edition, edition.title ?: article.getSourceName(), date)
        editionButton.visibility = View.VISIBLE
        editionButton.setOnClickListener {
            val activity = AppComponentProvider.findActivity(context) ?: return@setOnClickListener
            val order = AppContainer.getInstance().createActivityComponent(activity)
            order.resultListener = IssuesResponseListener(this)
            order.setIssue(edition.getCid() + SimpleDateFormat("yyyyMMdd", Locale.US).format(edition.date), nextService ?: service)
            order.openIssue()
        }
    }

    /** The text, or, while the reader has no full access, its first block and what unlocks it. */
    fun renderContent() {
        content.removeAllViews()
        val blocks = article.blocks ?: article.textLines ?: emptyList()
        val hidden = isContentHidden()
        for ((index, block) in blocks.withIndex()) {
            if (hidden && index > 0) break
            val text = TextView(context)
            text.text = block.text
            content.addView(text)
        }
        content.addView(articleImages)
        paywallNotice.visibility = if (hidden) View.VISIBLE else View.GONE
        paywallNotice.setText(if (service.isAuthorized()) R.string.article_buy_to_read else R.string.article_sign_in_to_read)
    }

    fun updateButtons() {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        for (i in 0 until tools.childCount) {
            tools.getChildAt(i).isEnabled = !loading
        }
    }

    fun updateFollowButton() {
        val state = followState
        followButton.visibility = if (state != null) View.VISIBLE else View.GONE
        followButton.setText(if (state != null && state.followed) R.string.following else R.string.follow)
    }

    /** The widest the header image is shown: the view's width, or the screen's before layout. */
    fun getImageMaxWidth(): Int = if (width > 0) width else resources.displayMetrics.widthPixels

    /** Loads the header image at most [maxWidth] wide; without one the image row is hidden. */
    fun loadImage(maxWidth: Int) {
        val image = defaultImage
        if (image?.imageUrl == null) {
            imageView.visibility = View.GONE
            return
        }
        imageView.visibility = View.VISIBLE
        Glide.with(this).load(image.imageUrl).override(maxWidth, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).into(imageView)
    }

    /** The header image of [article]: the one matching [current] by id, else its first image. */
    fun setDefaultImage(article: Article, current: ArticleDetailsItem?) {
        val images = article.getImageLinks()
        defaultImage = images.firstOrNull { current != null && it.id == current.id } ?: images.firstOrNull()
    }

    /** The reader has no full access to the article (a preview): its text stays hidden. */
    fun isContentHidden(): Boolean = !article.isFullAccess()

    /**
     * The text waits for the reader's access (signing in, then a subscription), so a change of the
     * service's payment state is shown.
     */
    fun needsAuthentication(): Boolean = isContentHidden()

    fun getUserNotification(): DialogFactory = AppContainer.getInstance().getStorage()

    fun openLink(link: String?) {
        AppContainer.getInstance().getNavigator().openUrl(context, link)
    }

    /**
     * Shows the article in [translation]'s language (TranslationConsumer), or a failure
     * (TranslationErrorConsumer); null shows it as it was written again.
     */
    fun translateArticle(translation: PageLoader.PageSource?) {
        if (translation == null) {
            findViewById<View>(R.id.tv_translated_into).visibility = View.GONE
            refresh()
            return
        }
        val request = ApiRequest(service, "v1/articles/" + article.getId())
        request.addParameter("language", translation.language)
        disposables.add(request.execute().map(app.catalog.OwnedPublicationMapper.ARTICLE_PARSER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TranslationConsumer(this, translation), TranslationErrorConsumer(this, translation)))
        findViewById<View>(R.id.tv_translated_into).visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(EventBus.INSTANCE.observe(PaymentState::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(IssueConsumer(this, 0)))
        FollowStateEvent.changes.observeForever(followObserver)
        if (refreshPending) {
            refresh()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        refreshPending = loading
        disposables.clear()
        FollowStateEvent.changes.removeObserver(followObserver)
    }

    /** Shows the article as it was written again, after a translation. */
    fun revertToOriginal() {
        translateArticle(null)
    }

    /** Closes the article: the activity showing the view handles it as a back press. */
    open fun closeArticle() {
        AppComponentProvider.findActivity(context)?.onBackPressed()
    }

    /** The article's images other than the header one, each as wide as it may be. */
    class ImageStrip(context: Context) : LinearLayout(context) {
        init {
            orientation = VERTICAL
        }

        fun setImages(images: List<ArticleDetailsItem>?, defaultImage: ArticleDetailsItem?, config: ImageLoader?, maxWidth: Int) {
            removeAllViews()
            for (image in images.orEmpty()) {
                if (image === defaultImage || image.imageUrl == null) continue
                val view = ImageView(context)
                view.adjustViewBounds = true
                addView(view)
                Glide.with(this).load(image.imageUrl).override(maxWidth, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).into(view)
            }
        }
    }

    companion object {
        /** A transparent drawable shared by the article views. */
        @JvmField
        val scrimDrawable = ColorDrawable(Color.TRANSPARENT)

        /**
         * The read action of a preview (its text hidden until the reader has access): the article's
         * edition is ordered, as its edition row orders it. A readable article has nothing to do.
         */
        @JvmStatic
        fun handleReadAction(view: ArticleDetailsView) {
            if (view.isContentHidden()) {
                view.editionButton.performClick()
            }
        }

        /** The source's image took the place of its name. */
        @JvmStatic
        fun onSourceImageLoaded(view: ArticleDetailsView) {
            view.sourceTitle.contentDescription = view.article.getSourceName()
        }

        /** The navigator the view's screen opens other screens with. */
        @JvmStatic
        fun getPageControllerOf(view: ArticleDetailsView): navigation.AppComponentProvider =
            AppContainer.getInstance().getNavigator()

        /** The router dialogs of the view's screen are shown in. */
        @JvmStatic
        fun getDialogRouterOf(view: ArticleDetailsView): RouterFragment? =
            navigation.AppComponentProvider.getRouter(view.context)
    }
}
