/*
 * Shows an issue's articles as a vertical text feed under a collapsing toolbar that carries the
 * masthead or title, a position line, a page preview and a bottom row of reading tools.
 * onViewCreated binds the views, decides which tools appear from configuration, service state and
 * connectivity, then builds the FeedAdapter from flowModel and attaches a scroll listener. That
 * listener maps the first visible row to an article through findArticleAt and moves the page
 * preview and position title along with it. Most lazy view fields call requireView(), so they must
 * first be read after the view exists. refreshContent, updateLoadingView and reloadAdapter share
 * flowModel's original and alternative pages to decide between the empty placeholder, the list and
 * the loading overlay.
 */
package app.flow.text

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import home.feed.FeedAdapter
import article.media.Article
import article.PageLayout
import app.articledetails.ArticleViewType
import blocks.ArticleBlock
import blocks.CompositeArticles
import blocks.PlaceholderCard
import contextutils.ActivityResolver
import device.TabletChecker
import app.di.AppContainer
import app.sheets.InfoDialogBuilder
import feed.ArticleFlowModel
import flowitems.ArticleFlowItem
import flowitems.CompositeFlowItem
import library.MyLibraryItem
import app.listeners2.ViewActionRunnable
import pages.PageLoader
import app.popup.PopupActionsBuilder
import app.state.TextViewType
import app.ui2.ClickHandler
import app.ui2.Resource
import app.article.layout.FeedViewHolderFactory
import windowinsets.WindowInsetsHelper
import java.util.Locale
import kotlin.jvm.internal.Ref

class ArticleFlowTextViewFragment : FlowFragment() {

    /**
     * These lateinit fields are assigned only in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logoImageView: ImageView
    lateinit var toolbarTextView: TextView
    lateinit var toolbarCurrentPosition: TextView
    lateinit var categoryHeaderHolder: View
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    lateinit var tocButton: ImageView
    lateinit var bottomToolbar: FrameLayout

    /**
     * Passed to the FeedAdapter and the info dialog, and returned by currentViewType; changing it
     * after onViewCreated does not rebuild the adapter that already received it.
     */
    var viewType: ArticleViewType = ArticleViewType.TextView

    /**
     * Built once on first access, so the callbacks and the context resolution are fixed from that
     * moment on.
     */
    val popupActions by lazy {
        val builder = PopupActionsBuilder(ActivityResolver.from(context))
        builder.callback = ArticleFlowCallbacks(this)
        builder.buildActions()
    }

    /**
     * The auto-translation mode is set once, when the badge is first read; updateLoadingState then
     * only changes its state and click listener.
     */
    val translationBadge: TranslationBadgeView by lazy {
        requireView().findViewById<TranslationBadgeView>(R.id.translation_badge_view).apply {
            setMode(TranslationBadgeView.Mode.AUTO_TRANSLATION)
        }
    }

    /**
     * The icon reflects the section's favorite flag at first access only, and the section is
     * handed to the click listener through a Ref holder. Reading this field forces flowModel
     * through catalogSection.
     */
    val favoriteButton: ImageView by lazy {
        requireView().findViewById<ImageView>(R.id.tools_favorite).apply {
            val sectionRef = Ref.ObjectRef<CatalogSection?>()
            val section = catalogSection()
            setImageResource(
                if (section != null && section.isFavorite) R.drawable.ic_favorite_white
                else R.drawable.ic_favorite_empty
            )
            sectionRef.element = section
            setOnClickListener(FavoriteClickListener(sectionRef, this@ArticleFlowTextViewFragment, this))
        }
    }

    /**
     * Giving the overlay a click listener makes it clickable, so while it is visible it takes taps
     * instead of the views beneath it.
     */
    val loadingBlockingView: View by lazy {
        requireView().findViewById<View>(R.id.flLoading).apply {
            setOnClickListener(LoadingClickListener)
        }
    }

    val listenButton: View by lazy {
        requireView().findViewById<View>(R.id.iv_tools_listen).apply {
            setOnClickListener(ClickHandler(this@ArticleFlowTextViewFragment, 1))
        }
    }

    val serviceReachability = AppContainer.instance().serviceReachability()

    /**
     * Resolved once and then cached; the value is null when the library item is missing or the
     * registry returns no service. isTextToolsVisible reads it.
     */
    val serviceLazy: Lazy<Service?> = lazy {
        val item = myLibraryItem()
        if (item != null) AppContainer.instance().serviceRegistry().getService(item.serviceName) else null
    }

    /**
     * On first access this fills in a missing pageLayout on the library item itself, so the change
     * is visible to every other holder of that item. The !! throws when the id in args resolves to
     * no item, and every later use of flowModel depends on this.
     */
    val flowModel: ArticleFlowModel by lazy {
        val item = myLibraryItem()
        val service = if (item != null) {
            AppContainer.instance().serviceRegistry().getService(item.serviceName)
        } else {
            null
        }
        if (item?.pageLayout == null && item != null) {
            item.pageLayout = PageLayout.create(item)
        }
        ArticleFlowModel(service, item!!)
    }

    /**
     * Bound to the displayPage() controller once; updatePagePreview then only asks it to show
     * pages.
     */
    val pagePreview: AnimatedPagePreview by lazy {
        requireView().findViewById<AnimatedPagePreview>(R.id.page_preview).apply {
            setPdfDocumentController(displayPage())
            setOnClickListener(PagePreviewClickListener(this@ArticleFlowTextViewFragment, 0))
        }
    }

    private fun myLibraryItem(): MyLibraryItem? {
        val itemId = args.getLong("my_library_item_id")
        return AppContainer.instance().myLibrary().getItem(itemId)
    }

    /**
     * Looks the section up by the issue's cid, so calling it creates flowModel if it does not
     * exist yet.
     */
    private fun catalogSection(): CatalogSection? {
        return AppContainer.instance().catalog().getSection(null, flowModel.issue.cid)
    }

    override fun currentViewType(): ArticleViewType {
        return viewType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.article_flow_text_view_fragment, container, false)
    }

    /**
     * Index 0 on a feed of [placeholder, placeholder, article A] recurses to 1 and then 2 and
     * returns A. Indexes below zero or past the end return null, which also covers the -1 that a
     * layout manager reports when no row is visible. A composite row yields its first article, and
     * the casts throw if a block holds some other type.
     */
    fun findArticleAt(index: Int): Article? {
        val adapter = feedAdapterOrNull()
        if (index < 0 || adapter.items.size <= index) {
            return null
        }
        val flowItem = adapter.items[index]
        return when (flowItem) {
            is ArticleFlowItem -> {
                (flowItem.block as ArticleBlock).article
            }
            is CompositeFlowItem -> {
                ((flowItem.block as CompositeArticles).articles.first() as ArticleBlock).article
            }
            else -> {
                val cardData = flowItem?.block
                when (cardData) {
                    is PlaceholderCard -> {
                        // Recursing skips a run of placeholders until it reaches an article, a
                        // non-article card (null) or the end of the list (null).
                        findArticleAt(index + 1)
                    }
                    is ArticleBlock -> {
                        cardData.article
                    }
                    else -> {
                        null
                    }
                }
            }
        }
    }

    /**
     * The sign of dx sets the direction. A scroll from row 3 to row 5 gives dx = 2, which passes
     * true, true. refreshContent passes 0, which gives false for both flags. An article with no
     * document leaves the preview unchanged, and the service is looked up again on each call.
     */
    fun updatePagePreview(dx: Int, article: Article) {
        val document = article.document ?: return
        val prev = dx > 0
        val isCurrent = dx == 0
        val page = document.getPage(
            AppContainer.instance().serviceRegistry().getService(article.document?.libraryItem()?.serviceName),
            article.page.number
        )
        pagePreview.showPage(
            article,
            page,
            prev,
            !isCurrent
        )
    }

    /**
     * The overlay is visible only for LoadingResource. Every state goes to the badge.
     */
    fun updateLoadingState(state: Resource<Boolean?>, visiblePage: PageLoader.PageSource?) {
        loadingBlockingView.visibility = if (state is Resource.LoadingResource) {
            View.VISIBLE
        } else {
            View.GONE
        }
        translationBadge.updateState(state)

        // The debug listener is attached only for a successful state that has a page. Every other
        // case clears it, so a tap cannot act on a page from an earlier state.
        if (appConfiguration.debugOptions.translationDebugEnabled &&
            state is Resource.SuccessResource && visiblePage != null
        ) {
            translationBadge.setOnClickListener(DispatchClickListener(this, visiblePage, 0))
        } else {
            translationBadge.setOnClickListener(null)
        }
    }

    /**
     * Recomputes the overlay from the adapter's current items after the configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLoadingView(isArticleListEmpty())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is assigned first because the tool lookups below search inside it.
        bottomToolbar = view.findViewById(com.evsanor.kwongwah.android.R.id.bottom)

        logoImageView = view.findViewById(R.id.toolbar_spinner_masthead)
        toolbarTextView = view.findViewById(R.id.toolbar_spinner)
        toolbarCurrentPosition = view.findViewById(R.id.title_current_position)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)

        collapsingToolbarLayout = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        tocButton = view.findViewById<ImageView>(R.id.toolbar_toc).apply {
            setOnClickListener(TocClickListener(this@ArticleFlowTextViewFragment))
        }

        initDisplayMetrics()

        emptyPlaceHolder.visibility = View.GONE
        categoryHeaderHolder.visibility = View.VISIBLE
        tocButton.visibility = View.VISIBLE

        headerView.visibility = View.GONE

        // Evaluated once at creation; nothing in this class updates it when loading finishes
        // later.
        listenButton.visibility =
            if (isLoadingDone()) View.VISIBLE else View.GONE

        // Shown only when favorites are enabled and the registry holds no services at all.
        favoriteButton.visibility =
            if (appConfiguration.readingOptions.favoritesEnabled &&
                AppContainer.instance().serviceRegistry().getServices().isEmpty()
            ) View.VISIBLE else View.GONE

        val rootView: View = view.findViewById(R.id.root)
        WindowInsetsHelper.applyInsets(rootView)

        val toolbarExtender = view.findViewById<View>(R.id.toolbar_extender)
        toolbarExtender.visibility = View.GONE

        // A tablet prefers the large masthead if that file exists; otherwise the regular masthead
        // is used if it exists. When neither exists the path stays null and the title is shown as
        // text.
        var mastheadImagePath: String? = null
        if (TabletChecker.isTablet(view.context) && flowModel.issue.largeMastheadFile().exists()) {
            mastheadImagePath = flowModel.document().libraryItem().largeMastheadFile().absolutePath
        } else if (flowModel.issue.mastheadFile().exists()) {
            mastheadImagePath = flowModel.document().libraryItem().mastheadFile().absolutePath
        }
        // An unreadable file decodes to null and shows the title as text too.
        val logo = mastheadImagePath?.let { BitmapFactory.decodeFile(it) }
        if (logo != null) {
            logoImageView.setImageBitmap(logo)
            logoImageView.visibility = View.VISIBLE
            toolbarTextView.visibility = View.GONE
        } else {
            logoImageView.visibility = View.GONE
            toolbarTextView.text = flowModel.issue.title
            toolbarTextView.visibility = View.VISIBLE
        }

        val font = bottomToolbar.findViewById<View>(R.id.iv_tools_font)
        val translate = bottomToolbar.findViewById<View>(R.id.tools_translate)
        val more = bottomToolbar.findViewById<View>(R.id.tools_more)

        // When the issue has translation disabled, the manager is not consulted.
        val isAutoTranslationEnabled =
            if (!flowModel.issue.translationDisabled) {
                AppContainer.instance().translations.autoTranslationManager.isEnabled(TextViewType.TEXT_VIEW)
            } else {
                false
            }

        // On a non-compact screen with text tools, "more" is shown and "font" is hidden. In every
        // other case the reverse holds, so exactly one of the two appears. The safe calls allow
        // for a layout that lacks any of these views.
        more?.visibility = if (!ScreenUtils.isCompact() && isTextToolsVisible())
            View.VISIBLE else View.GONE
        font?.visibility = if (!ScreenUtils.isCompact() && isTextToolsVisible())
            View.GONE else View.VISIBLE
        translate?.visibility = if (isAutoTranslationEnabled || isTextToolsVisible())
            View.VISIBLE else View.GONE

        font?.setOnClickListener(FontClickListener(view, 0))
        translate?.setOnClickListener(TranslateClickListener(this, 0))
        more?.setOnClickListener(MoreClickListener(this, 0))

        // Clearing both scrims stops the collapsing layout from drawing a colored overlay as it
        // collapses.
        collapsingToolbarLayout.contentScrim = null
        collapsingToolbarLayout.statusBarScrim = null

        // Created after all views are bound and before the RecyclerView receives it below, because
        // the scroll listener and isArticleListEmpty both read it.
        feedAdapter = FeedAdapter(
            flowModel,
            FeedViewHolderFactory(),
            currentUser(),
            displayPage(),
            pageSubject(),
            viewType,
            true,
            ArticleAdapterCallback(this),
            ViewActionRunnable(this, 1),
            null
        )

        val rv = recyclerView

        rv?.apply {
            adapter = feedAdapterOrNull()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Starts at 0, so the first move from the top, for example to row 4, gives dx = 4
                // and a forward preview.
                var lastPosition = 0

                // Runs on scroll state changes rather than on every pixel of movement. When the
                // first visible row has no article, lastPosition is kept, and the next comparison
                // measures from the last row that did have one.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val llm = this@ArticleFlowTextViewFragment.recyclerView?.layoutManager as LinearLayoutManager
                    val position = llm.findFirstVisibleItemPosition()
                    val article = findArticleAt(position) ?: return

                    if (lastPosition != position) {
                        updatePagePreview(position - lastPosition, article)

                        updatePositionTitle(article)
                        lastPosition = position
                    }
                }
            })

            // Only the bottom padding is replaced; the other three sides keep their current
            // values.
            val pd = view.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom)
            setPadding(paddingLeft, paddingTop, paddingRight, pd)
        }
    }

    /**
     * Returns true for an adapter with no items, and also when every item has one of the two
     * excluded view types.
     */
    fun isArticleListEmpty(): Boolean {
        val itemCount = feedAdapterOrNull().itemCount
        for (index in 0 until itemCount) {
            val itemViewType = feedAdapterOrNull().getItemViewType(index)
            // any card other than view types 12 and 6 counts as content
            if (itemViewType != 12 && itemViewType != 6) {
                return false
            }
        }
        return true
    }

    /**
     * Requires text tools to be enabled and then all of the following: no restricted mode, a
     * resolved service that is not restricted, and a connection. Reading serviceLazy here resolves
     * it the first time.
     */
    fun isTextToolsVisible(): Boolean {
        return appConfiguration.readingOptions.textToolsEnabled && when {
            appConfiguration.userOptions.restrictedMode -> false
            this.serviceLazy.value == null -> false
            this.serviceLazy.value?.isRestricted ?: false -> false
            !serviceReachability.isConnected() -> false

            else -> true
        }
    }

    /**
     * The list and the placeholder are toggled as opposites.
     */
    fun refreshContent(updateNeeded: Boolean) {
        val isEmpty = isArticleListEmpty()
        val emptyView = requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)
        emptyView.setText(R.string.newsfeed_recommended_card_halfempty)
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE

        recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        updateLoadingView(isEmpty)

        // Scrolls to the article on the issue's current page only when updateNeeded is true and
        // that page has a loaded article. The preview and title are then set with dx = 0.
        flowModel.loadedArticles.firstOrNull {
            it.page.number == flowModel.issue.currentPageNumber
        }?.let { article ->
            if (updateNeeded) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    feedAdapterOrNull().positionOf(article),
                    0
                )
                updatePagePreview(0, article)
                updatePositionTitle(article)
            }
        }
        if (!isEmpty) {
            val model = flowModel
            // The pending flag is cleared before the reload starts, so a second refresh during the
            // reload does not trigger another one.
            val needsReload = model.reloadPending
            model.reloadPending = false
            if (needsReload) {
                reloadAdapter(androidx.car.app.navigation.a_2(this, 2))
            }
        }
    }

    /**
     * Clears the adapter first and sets postReloadTask before reload(true), so the adapter already
     * holds the task when the reload runs. The overlay then shows loading if an original page
     * exists, and empty otherwise.
     */
    fun reloadAdapter(postReloadTask: Runnable) {
        feedAdapterOrNull().clear()
        feedAdapterOrNull().apply {
            this.postReloadTask = postReloadTask
            reload(true)
        }
        if (flowModel.originalPage() != null) {
            updateLoadingState(Resource.LoadingResource(), null)
        } else {
            updateLoadingState(Resource.EmptyResource(), null)
        }
    }

    fun showInfoDialog() {
        val originalVisiblePageCandidate = flowModel.originalPage()
        val foundedAlternativeVisiblePage = flowModel.alternativePage()

        // A title is built only when the original page exists and differs from the alternative. It
        // reuses the alternative's id and puts the show_original text in parentheses after its
        // name. Otherwise the dialog gets null.
        val title = if (originalVisiblePageCandidate != foundedAlternativeVisiblePage &&
            originalVisiblePageCandidate != null
        ) {
            val alternateString = String.format(
                " (%s)",
                getString(R.string.show_original)
            )
            val originalTitle = foundedAlternativeVisiblePage.name
            val currentTitle = originalTitle + alternateString
            PageLoader.PageSource(
                foundedAlternativeVisiblePage.id,
                currentTitle,
                emptyArray()
            )
        } else {
            null
        }

        InfoDialogBuilder(context, title).apply {
            titleStyle = R.style.Theme_Pressreader_Info_Dialog_Alert
            selectedArticleViewMode = viewType
            selectedIssue = flowModel.issue
            callback = InfoDialogCallback(
                this@ArticleFlowTextViewFragment,
                foundedAlternativeVisiblePage
            )
            show()
        }
    }

    /**
     * For an issue with a page layout and an article on page 5 of 40, the line reads the date,
     * then "·", then title_page formatted with 5 and 40. Without a layout, the line shows only the
     * date, formatted with date_format_1 in the default locale.
     */
    fun updatePositionTitle(article: Article) {
        val issue = flowModel.issue
        val date = issue.formatDate(
            resources.getString(R.string.date_format_1),
            Locale.getDefault()
        )

        if (issue.pageLayout != null) {
            val pageNumber = String.format(
                getString(R.string.title_page),
                article.page.number,
                issue.pageCount()
            )

            val fullText = String.format("%s %s %s", date, "·", pageNumber)

            toolbarCurrentPosition.text = fullText
        } else {
            toolbarCurrentPosition.text = date
        }
        toolbarCurrentPosition.visibility = View.VISIBLE
    }

    /**
     * Equal pages, which includes both being null, give the empty state. A non-null original page
     * with articles present gives success with that page, which is what enables the debug badge
     * listener. Every other case also gives the empty state.
     */
    fun updateLoadingView(noArticles: Boolean) {
        val originalVisiblePageCandidate = flowModel.originalPage()

        val foundedAlternativeVisiblePage = flowModel.alternativePage()
        when {
            originalVisiblePageCandidate == foundedAlternativeVisiblePage -> {
                updateLoadingState(Resource.EmptyResource(), null)
            }
            originalVisiblePageCandidate != null && noArticles.not() -> {
                updateLoadingState(Resource.SuccessResource(true, false), originalVisiblePageCandidate)
            }
            else -> {
                updateLoadingState(Resource.EmptyResource(), null)
            }
        }
    }
}
