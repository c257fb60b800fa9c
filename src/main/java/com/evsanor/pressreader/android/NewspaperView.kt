package com.evsanor.pressreader.android

import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewAnimator
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.ProfileTracker
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.ThrowableLoggerUrlMapper
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationInDrawerPanel
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderCompact
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.VideoView
import com.evsanor.pressreader.android.view.VideoWebView
import com.evsanor.pressreader.android.view.WebViewerLayout
import actionmenu.ActionMenuAdapter
import actionmenu.ActionMenuItem
import actions.HighlightsMenuAction
import actions.PageDwellTask
import app.di.AppContainer
import reader.ReaderComponentHolder
import articledetails.ArticleDetailsFragment
import bus.EventBus
import callbacks.LayoutUpdateCallback
import config.AppConfiguration
import app.ui2.NetworkUtils
import library.document.LibraryDocument
import download.ReadTracker
import drawer.DrawerPanelHolder
import ep.odyssey.PdfDocument
import events.IssueEvent
import events.RefreshEvents
import toolbar.ToolbarEvent
import favorites.ValueMapper
import feed.TranslatedFeed
import home.feed.FeedAdapter
import app.articledetails.ArticleDetailsListener
import app.articledetails.ArticleViewType
import fragments.BaseFragment
import handlers.ToolbarEventConsumer
import insets.InsetsUtil
import ioutils.IoUtils
import app.dispatch.IssueItem
import issues.LocalIssueItem
import issues.PageTranslationAction
import keys.KeyCodeMapper
import app.bookstore.IssueCatalogPresenter
import app.bookstore.LibraryGroupItem
import app.bookstore.LibraryOpenController
import mapdata.ReadingMapData
import mapdata.ReadingMapSource
import navigation.AppComponentProvider
import navigation.MainPageHost
import observers.LibraryItemListener
import pages.ActionLink
import article.media.Article
import pages.ArticleLink
import pages.CoverPage
import pages.MediaPlaybackEvent
import article.media.PageInfo
import pages.PageLink
import article.media.PlaybackEvent
import pdf.PdfDocumentController
import popup.IssueFlowArgs
import app.popup.PopupActionListener
import app.popup.PopupActions
import app.popup.PopupActionsBuilder
import readingmap.ReadingMapSession
import reader.ArticlePopupListener
import reader.ArticleGridLoader
import reader.AutoHideTask
import reader.BackgroundInitTask
import app.listeners2.BaseReaderActivity
import reader.BookmarkEventConsumer
import reader.CatalogItemConsumer
import reader.CatalogLoadTask
import app.ui2.DismissClickListener
import reader.WebOverlayRetryTask as DoublePageOverlayRetryTask
import reader.DownloadCallback
import reader.DrawerRefreshTask
import reader.DrawerStateListener
import reader.FavoriteToggleErrorConsumer
import app.listeners2.SourceMapper
import reader.FontSizeMenuAction
import reader.FullScreenMenuAction
import reader.GalleryDialogStyle
import reader.LayoutErrorConsumer
import app.listeners2.LayoutLoadedConsumer
import app.listeners2.RichMediaVideoData
import reader.NewspaperOrientationListener
import reader.NewspaperTooltip
import reader.NoOpConsumer
import reader.PanelCollapseTask
import reader.PopupDismissedTask
import reader.ReadingMapCallback
import reader.RedownloadClickListener
import reader.RefreshEventConsumer
import reader.ScrollToArticleTask
import reader.SleepMenuAction
import reader.IssueSearchListener
import reader.SmartFlowMenuAction
import reader.SmartZoomMenuAction
import reader.TranslationCompleteAction
import reader.WebOverlayRetryTask
import sync.BookmarksChangedEvent
import textview.IssueTextViewFragment
import textview.TextViewFragment
import handlers.MainHandler
import ui.ActionMenuPopup
import ui.WebPageOverlay
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.Objects
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Reader activity. It implements MainPageHost by returning the same flowRouter as both primary and
 * secondary router, so fragments, activity results and back presses all go through that one
 * FlowRouterFragment.
 */
open class NewspaperView : BaseReaderActivity(), MainPageHost {
    /**
     * Read only by applyPageMode. When true in a non-portrait configuration, and the issue is not
     * forced to single pages, the double-page view is shown regardless of device type.
     */
    var doublePageForced = false
    var appConfiguration: AppConfiguration? = null
    var screenTitle: String? = null
    /**
     * Filled once in onCreate from the reader component's PDF engine provider.
     */
    var pdfEngine: ep.c_2? = null
    var visibleRect: RectF? = null
    var tooltip: NewspaperTooltip? = null
    /**
     * The open issue. It is null only when onCreate found none and finished the activity. Most
     * methods dereference it with !!, so they assume onCreate completed.
     */
    var issue: IssueItem? = null

    /** The open issue, under the name ViewerCallbacks and the table of contents read; set once an issue is open. */
    lateinit var currentItem: IssueItem
    var progressView: View? = null
    /**
     * Copied in onCreate from the companion's pendingArticleId, which is then cleared. This is how
     * an article id saved before recreate() in onActivityResult reaches the recreated activity.
     */
    var initialArticleId: String? = null
    /**
     * The render view currently in use: whichever switcher child setupRenderView chose. onDestroy
     * releases it and sets it to null.
     */
    var renderView: BaseRenderView? = null
    var windowContainer: ViewGroup? = null
    /**
     * Records whether the page was zoomed at the moment openArticle left the page view.
     */
    var wasZoomed = false
    var contentContainer: ViewGroup? = null
    var libraryWatcher: IssueCatalogPresenter? = null
    /**
     * Holds exactly two NewspaperRenderView children. showNext flips between them, and that is how
     * showSinglePage and showDoublePage swap between the single-page and double-page views.
     */
    var renderViewSwitcher: ViewSwitcher? = null
    var actionMenu: ActionMenuPopup? = null
    var pdfController: PdfDocumentController? = null
    var pageSlider: PageSliderView? = null
    var compactPageSlider: PageSliderCompact? = null
    /**
     * Makes setupRenderView hand the PDF controller to both switcher children only on its first
     * call. Later calls reconfigure only the active view.
     */
    var renderViewsInitialized = false
    /**
     * Catalog entry of the issue's title, loaded asynchronously in onCreate. Until it arrives,
     * toggleFavorite does nothing and the favourite button and panel actions keep their empty
     * state.
     */
    var catalogSection: CatalogSection? = null
    /** The title the reader follows or unfollows: its catalog section (CatalogItemConsumer sets both). */
    @JvmField
    var favouriteIssue: CatalogSection? = null
    var inputMethodManager: InputMethodManager? = null
    /**
     * Created in every onStart and stopped in onStop. onResume, onPause, article taps and
     * updateReadingMap use it with !!, so they rely on onStart having run first.
     */
    var readingMapSession: ReadingMapSession? = null
    var toolbar: Toolbar? = null
    var webOverlayPage: WebPageOverlay? = null
    /**
     * Render view x position from the previous updateNavigationPanel call. The next call scrolls
     * the side panel by the difference. It is null until the first update.
     */
    var lastPanelX: Float? = null
    var downloadProgressBar: ProgressBar? = null
    /**
     * Stops initSmartFlow from rebuilding the smart flow on repeat calls. It is set only after a
     * flow router was present, so a call made without a router is retried next time.
     */
    var smartFlowInitialized = false
    /**
     * Set at the end of applyPageMode. Until a page mode has been applied, updateToolbars does not
     * auto-expand the navigation panel on page 1.
     */
    var pageModeApplied = false
    var drawerPanel: NewspaperViewNavigationInDrawerPanel? = null
    var navigationPanel: NewspaperViewNavigationPanel? = null
    var pageToolbar: PageViewToolbar? = null
    var drawerLayout: DrawerLayout? = null
    var drawerContainer: FrameLayout? = null
    /**
     * Media players opened by openMediaLink, each tagged with the page it was opened on. It is
     * created lazily and emptied by releaseMedia.
     */
    var activeMediaLinks: HashSet<PlaybackEvent>? = null
    /**
     * Set only around the applyPageMode call in applyConfigurationLayout. While it is true,
     * releaseMedia pauses media on the current page instead of detaching it, and keeps the set, so
     * playback survives a rotation.
     */
    var keepActiveMedia = false
    var popupAnchor: View? = null
    var favouriteButton: ImageView? = null
    var orientationListener: NewspaperOrientationListener? = null
    /**
     * Display rotation read from the window manager's default display in every onStart.
     */
    var displayRotation = 0
    var flowRouter: FlowRouterFragment? = null
    var isRightToLeft = false
    var popupActions: PopupActions? = null
    /**
     * If set, the download listener dismisses it once the issue is ready and re-renders the
     * current page.
     */
    var pendingDialog: Dialog? = null
    /**
     * Re-entrancy guard for downloadListener. A change reported while one is being handled is
     * ignored.
     */
    var isHandlingDownloadChange = false
    val logTag: String = javaClass.simpleName
    val settings = AppContainer.get().settings()
    val navigator: AppComponentProvider = AppContainer.get().presenterProvider()
    @JvmField
    val serviceManager = AppContainer.get().serviceManager()
    fun getServiceManager(): ServiceManager = serviceManager
    val customProfileTracker = AppContainer.get().customProfileTracker()
    val catalogRepository = AppContainer.get().catalogSection()
    val analyticsTracker = AppContainer.get().analyticsTracker
    @JvmField
    val issueRepository = AppContainer.get().appSettings()
    val serviceReachability = AppContainer.get().serviceReachability()
    val errorHandler = AppContainer.get().errorHandler
    /**
     * Night mode as it was when the activity was created. onActivityResult compares it with the
     * current setting and recreates the activity if it changed.
     */
    val nightModeAtStart: Boolean = settings.isNightMode()
    /**
     * Runs only PageDwellTask. Each page change removes everything queued on it before posting a
     * new task, and onStop clears it too.
     */
    val handler = Handler()
    /**
     * Every favourite flip goes through this subject. onCreate debounces the stream by 500 ms
     * before SourceMapper persists it, so three taps within 300 ms result in a single write of the
     * last state. LATEST backpressure keeps only the newest value.
     */
    val favoriteToggles = BehaviorSubject.create<Boolean>()
    val favoriteToggleStream: Flowable<Boolean> = favoriteToggles.toFlowable(BackpressureStrategy.LATEST)
    /**
     * Three disposal scopes. translationDisposables and disposables are cleared in onDestroy.
     * resumeDisposables holds the event-bus subscriptions, which are cleared in onPause and again
     * at the start of onResume so they are never doubled.
     */
    val translationDisposables = CompositeDisposable()
    val disposables = CompositeDisposable()
    val resumeDisposables = CompositeDisposable()
    /**
     * One-based page number. In double-page mode it holds the even left page of a spread, or 1 for
     * the cover. Handlers that change it also call issue.setCurrentPageNumber so both values
     * agree.
     */
    var currentPage = 1
    /**
     * Passed to IssueCatalogPresenter.attach in onResume. It reports library updates as download
     * progress, and does nothing once the activity is finishing.
     */
    val libraryListener = object : LibraryItemListener() {
        var groupItem: LibraryGroupItem? = null

        override fun onItemUpdated() {
            if (isFinishing) {
                return
            }
            updateDownloadProgress()
        }

        // Wraps the issue in a LibraryGroupItem on first access and returns that same object
        // afterwards. It stays null while the issue is null.
        override val myLibraryGroupItem: LibraryGroupItem?
            get() {
                if (groupItem == null) {
                    val item = issue
                    if (item != null) {
                        groupItem = LibraryGroupItem(item)
                    }
                }
                return groupItem
            }
    }
    var favoritesMapper: ValueMapper = ValueMapper()
    @JvmField
    val documentFactory = ArticleGridLoader()
    /**
     * Registered in onResume and removed in onPause. While the issue is still downloading it
     * refreshes the progress bar on the UI thread. Once the issue is ready, it closes any pending
     * dialog and reloads the layout if the layout was loaded before the download finished.
     */
    val downloadListener: ProfileTracker.Listener = object : ProfileTracker.Listener {
        override fun onChanged() {
            val view = this@NewspaperView
            if (!view.isHandlingDownloadChange && !view.isFinishing) {
                view.isHandlingDownloadChange = true
                if (!view.issue!!.isReady()) {
                    view.runOnUiThread { view.updateDownloadProgress() }
                } else {
                    val dialog = view.pendingDialog
                    if (dialog != null) {
                        dialog.dismiss()
                        // The page is set again so that content downloaded while the dialog was up
                        // is drawn.
                        view.renderView!!.setCurrentPage(view.issue!!.layout.getPage(view.currentPage))
                    }
                    if (view.layoutBeforeDownload) {
                        view.reloadDownloadedLayout()
                    }
                }
                view.isHandlingDownloadChange = false
            }
        }
    }
    /**
     * Posted on MainHandler 3000 ms after the controls are shown on a tablet, and after a page
     * change. Every touch and every popup removes it, so the controls stay while the user
     * interacts.
     */
    val autoHideTask = AutoHideTask(this, 0)
    /**
     * Hides the controls only when auto-hide is still enabled and the PDF controller, if there is
     * one, already has the current page. It also requires canHideControls to agree.
     */
    var hideControlsRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isFinishing) {
                return
            }
            if (autoHideEnabled) {
                val controller = pdfController
                if ((controller == null || controller.getPage(currentPage, false) != null) && canHideControls()) {
                    hideControls()
                }
            }
        }
    }
    /**
     * Cleared by a touch within 64 dp of the top of the screen and by opening an article, which
     * stops hideControlsRunnable from hiding the controls.
     */
    var autoHideEnabled = true
    var controlsVisible = true
    /**
     * Calendar listener shared by the drawer and side panels. If the picked date differs from the
     * issue date in calendar field 1 or field 6, that date's issue of the same title and service
     * is opened in the background with a transition. Otherwise, on a phone, the drawer is only
     * closed.
     */
    var dateSelectedListener: CalendarView.OnDateSelectedListener = object : CalendarView.OnDateSelectedListener {
        override fun onDateSelected(date: Date) {
            val selectedDate = Calendar.getInstance()
            selectedDate.time = date
            val currentDate = Calendar.getInstance()
            currentDate.time = issue!!.issueDate
            // Without a catalog section there is no cid to open, so a different date then falls
            // through to just closing the navigation.
            if (catalogSection != null && (selectedDate[1] != currentDate[1] || selectedDate[6] != currentDate[6])) {
                val info = NewspaperInfo()
                info.cid = catalogSection!!.cid
                info.date = date
                info.serviceName = issue!!.serviceName
                val request = LibraryOpenController.OpenOptions(info)
                request.onBackground = true
                request.withTransition = true
                LibraryOpenController.open(this@NewspaperView, request, null)
                return
            }
            if (!ScreenUtils.isTablet()) {
                closeNavigation()
            }
        }

        override val isSelectionEnabled = true

        // Looks up the side panel item's service by name and checks whether the (service, cid)
        // pair is in the favourites mapper. It needs navigationPanel to be non-null.
        fun isCurrentFavorite(): Boolean {
            val panel = navigationPanel
            val mapper = favoritesMapper
            val service = AppContainer.get().serviceManager().getByName(panel!!.item.serviceName)
            return mapper.contains(Pair(service, panel.item.cid))
        }
    }

    /**
     * Appends a "main settings" group to an action menu item list. While the flow router shows
     * content, the only settings item is smart flow. Otherwise it offers smart zoom (if
     * configured), full screen, and highlights (if configured). A sleep item is added unless the
     * configuration hides it.
     */
    fun addMainSettings(menu: ActionMenuPopup?, items: MutableList<ActionMenuItem>) {
        val settingsItems = ArrayList<ActionMenuItem>()
        val router: RouterFragment? = flowRouter
        if (router != null && router.hasContent()) {
            val item = ActionMenuItem(R.drawable.am_smartflow, getString(R.string.btn_text_smart), null, false,
                    SmartFlowMenuAction(this, menu))
            item.value = if (settings.isNightMode()) getString(R.string.on) else getString(R.string.off)
            settingsItems.add(item)
        } else {
            if (AppContainer.get().appConfiguration().pageView.smartZoomEnabled) {
                val item = ActionMenuItem(R.drawable.am_smartzoom, getString(R.string.smart_zoom), null, false,
                        SmartZoomMenuAction(this, menu))
                item.value = if (settings.isSmartZoomEnabled()) getString(R.string.on) else getString(R.string.off)
                settingsItems.add(item)
            }
            val item = ActionMenuItem(R.drawable.am_fullscreen, getString(R.string.full_sreen_setting), null, false,
                    FullScreenMenuAction(this, menu))
            item.value = if (settings.isFullScreen) getString(R.string.on) else getString(R.string.off)
            settingsItems.add(item)
            if (AppContainer.get().appConfiguration().pageView.highlightsEnabled) {
                val highlightsItem = ActionMenuItem(R.drawable.am_highlight, getString(R.string.show_highlights_full_screen), null,
                        false, HighlightsMenuAction(this, menu))
                highlightsItem.value = if (settings.showHighlightsFullScreen) getString(R.string.on) else getString(R.string.off)
                settingsItems.add(highlightsItem)
            }
        }
        if (!AppContainer.get().appConfiguration().device.sleepSettingHidden) {
            val item = ActionMenuItem(R.drawable.am_sleep, getString(R.string.postpone_sleep), null, false,
                    SleepMenuAction(this, menu))
            // The sleep item shows the option at the stored index, turned into a string. For
            // example, index 1 in a list of three options shows the second option.
            item.value = "" + AppContainer.get().settings().getSleepOptions()[AppContainer.get().settings().getSleepOptionIndex()]
            settingsItems.add(item)
        }
        // The header row is added only when at least one setting was collected, so an empty group
        // leaves items unchanged.
        if (!settingsItems.isEmpty()) {
            items.add(ActionMenuItem(1, 0, getString(R.string.main_settings), null, null))
            items.addAll(settingsItems)
        }
    }

    /**
     * Controls may hide only in full screen, and only when no tooltip is showing, the flow router
     * shows nothing, and the page slider is closed or absent.
     */
    fun canHideControls(): Boolean {
        val currentTooltip = tooltip
        if (currentTooltip != null && currentTooltip.popup.isShowing) {
            return false
        }
        if (!settings.isFullScreen) {
            return false
        }
        val router: RouterFragment? = flowRouter
        if (router != null && router.hasContent()) {
            return false
        }
        val slider = pageSlider
        return slider == null || !slider.controller.isOpened
    }

    /**
     * Flips the favourite flag at once and redraws the toolbars. The new state is only queued on
     * favoriteToggles, where it is debounced and persisted later.
     */
    fun toggleFavorite() {
        val section = catalogSection
        if (section != null) {
            section.isFavorite = section.isFavorite xor true
            favoriteToggles.onNext(section.isFavorite)
            updateToolbars()
        }
    }

    /**
     * Picks single or double pages. Configuration orientation 1 always gives single pages and
     * hides the double-page toggle. In any other orientation, a per-cid single-page setting wins.
     * Next, doublePageForced or the per-cid "force_double_page_mode_cid" preference gives double
     * pages. Otherwise tablets get double pages and phones single ones. For example, a tablet in
     * landscape with no preferences shows double pages.
     */
    fun applyPageMode() {
        if (isFinishing) {
            return
        }
        if (resources.configuration.orientation == 1) {
            showSinglePage()
            pageToolbar!!.setDoublePageVisibility(false)
        } else {
            pageToolbar!!.setDoublePageVisibility(true)
            val item = issue
            if (item != null && settings.isSinglePageForced(item.cid)) {
                showSinglePage()
            } else if (!doublePageForced) {
                val current = issue
                if (current != null) {
                    val cid = current.cid
                    if (settings.preferences.getBoolean("force_double_page_mode_cid$cid", false)) {
                        showDoublePage()
                        // This early return skips the final assignment, so the flag is set here as
                        // well.
                        pageModeApplied = true
                        return
                    }
                }
                if (!ScreenUtils.isTablet()) {
                    showSinglePage()
                } else {
                    showDoublePage()
                }
            } else {
                showDoublePage()
            }
        }
        pageModeApplied = true
    }

    /**
     * Closes the given menu and, on a phone, also the drawer. On a tablet the side panel is left
     * as it is.
     */
    fun dismissMenu(menu: ListPopupWindow?) {
        menu?.dismiss()
        if (!ScreenUtils.isTablet()) {
            closeNavigation()
        }
    }

    /**
     * Records whether the issue was still incomplete when loading began. The download listener
     * uses that flag to reload once the download finishes. Results and errors are delivered on the
     * main thread.
     */
    fun loadLayout(forceReload: Boolean) {
        layoutBeforeDownload = !issue!!.isReady()
        disposables.add(issue!!.loadLayout(forceReload).observeOn(AndroidSchedulers.mainThread())
                .subscribe(LayoutLoadedConsumer(this, forceReload), LayoutErrorConsumer(this, 0)))
    }

    /** Set while the shown layout was loaded before the issue's content was downloaded. */
    var layoutBeforeDownload = false

    /** The issue's download finished after its layout was loaded: the layout with the content is loaded and shown. */
    fun reloadDownloadedLayout() {
        // Cleared before the reload starts, so a second "ready" callback does not start another
        // reload.
        layoutBeforeDownload = false
        disposables.add(issue!!.loadLayout(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    LayoutLoadedConsumer(this, true).accept(info)
                    reloadCurrentPage()
                }, LayoutErrorConsumer(this, 0)))
    }

    /**
     * Leaves with result code 1 after a short toast. onCreate and onResume use this when there is
     * no issue to show.
     */
    fun finishWithMissingFiles() {
        Toast.makeText(this, getString(R.string.error_missing_or_corrupted_files), Toast.LENGTH_SHORT).show()
        setResult(1)
        finish()
    }

    /**
     * Renders the issue's current page again. A zoom state is saved before setCurrentPage and
     * restored afterwards, so a zoomed reader stays zoomed. The tooltip is scheduled after 4 s.
     */
    fun reloadCurrentPage() {
        val state: BaseRenderView.RenderViewState? = if (renderView!!.isZoomed()) {
            renderView!!.renderViewState
        } else {
            null
        }
        val view = renderView!!
        val item = issue!!
        view.setCurrentPage(item.layout.getPage(item.currentPageNumber), true)
        if (state != null) {
            renderView!!.restoreState(state)
        }
        tooltip?.showDelayed(4000L)
    }

    /**
     * With a switcher, returns the inner render view of the switcher's visible child. Without one,
     * returns renderView.
     */
    fun getCurrentRenderView(): BaseRenderView? {
        val animator: ViewAnimator? = renderViewSwitcher
        if (animator != null) {
            val currentView = animator.currentView as NewspaperRenderView?
            return currentView?.current
        }
        return renderView
    }

    /**
     * Returns the page the issue is on, looked up from its one-based page number (page 1 is list
     * index 0). Returns null when there is no issue, no layout, or no page list.
     */
    fun getCurrentPageInfo(): PageInfo? {
        val item = issue ?: return null
        val layout = item.layout
        if (layout != null && layout.getPages(false) != null) {
            return layout.getPages(false)[issue!!.currentPageNumber - 1] as PageInfo
        }
        return null
    }

    /**
     * Only in full screen. Focus then moves back to the render view.
     */
    fun hideControls() {
        if (settings.isFullScreen) {
            showControls(false)
            val view: View? = renderView
            view?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * Points the reading map session at the open item: library documents by file path, issues by
     * issue id. It adds the entries the render view reports and commits. If collecting entries
     * throws, the error is logged and the data set so far is still committed.
     */
    fun updateReadingMap() {
        val item = issue
        val data = if (item is LibraryDocument) {
            ReadingMapData(item.getDocumentInfo().path.toString(), issue is LibraryDocument)
        } else {
            ReadingMapData(item!!.getIssueId(), issue is LibraryDocument)
        }
        readingMapSession!!.setData(data)
        val view = renderView
        if (view != null) {
            try {
                val current = readingMapSession!!.currentData as ReadingMapData
                val entries = view.renderViewReadingMapData
                Collections.addAll(current.entries, *entries)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        readingMapSession!!.commit()
    }

    /**
     * Makes the switcher's visible child the active render view and configures it. If that child
     * is the double-page view while the configuration orientation is 1, it first flips to the
     * other child. isRightToLeft and pdfController must be set before the call, because both are
     * copied into the view here.
     */
    fun setupRenderView() {
        if (!renderViewsInitialized) {
            (renderViewSwitcher!!.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(pdfController)
            (renderViewSwitcher!!.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(pdfController)
        }
        renderView = getCurrentRenderView()
        renderViewsInitialized = true
        val configuration = resources.configuration
        val animator: ViewAnimator? = renderViewSwitcher
        if (animator != null && renderView is DoublePageNewspaperView && configuration.orientation == 1) {
            animator.showNext()
            renderView = getCurrentRenderView()
        }
        renderView!!.setPdf(pdfController != null)
        renderView!!.initialize()
        renderView!!.setBackgroundColor(issue!!.backgroundColor)
        renderView!!.setRightToLeftOrientation(isRightToLeft)
        renderView!!.setController(pdfController)
        renderView!!.setReadingMapListener(ReadingMapCallback(this))
        renderView!!.setListener(RenderViewListener())
        // Outside full screen the system bars stay visible, so the page is padded by the status
        // bar and navigation bar heights.
        if (!settings.isFullScreen) {
            renderView!!.setPaddingTop(ScreenUtils.getStatusBarHeight(this), ScreenUtils.getNavigationBarHeight(this))
        }
        renderView!!.visibility = View.VISIBLE
    }

    /**
     * Tells whether the page view is what the user is looking at. With flow content or active
     * media on the page, it is inactive on tablets and active on phones. Otherwise, an image
     * gallery fragment in the router gives the same tablet-dependent answer. Without a gallery,
     * the page view is inactive only while the page slider is open.
     */
    fun isPageViewActive(): Boolean {
        val router: RouterFragment? = flowRouter
        val result: Boolean
        if ((router == null || !router.hasContent()) && !hasActiveMediaOnPage()) {
            var hasGallery = false
            for (fragment in flowRouter!!.getFragments()) {
                if (fragment is ImageGalleryFragment) {
                    hasGallery = true
                    break
                }
            }
            result = if (!hasGallery) {
                pageSlider!!.controller.isOpened
            } else {
                ScreenUtils.isTablet()
            }
        } else {
            result = ScreenUtils.isTablet()
        }
        return !result
    }

    /**
     * Logs the layout, or which part is missing, then returns true only when a layout exists and
     * supports smart view.
     */
    fun isSmartViewSupported(): Boolean {
        val item = issue
        val layoutState: String = if (item != null) {
            val layout = item.layout
            layout?.toString() ?: "layout is null"
        } else {
            "mItem is null"
        }
        Log.v(logTag, "isPublicationSupportingSmartView : $layoutState")
        val current = issue
        if (current != null) {
            val layout = current.layout
            if (layout != null && layout.supportsSmartView()) {
                return true
            }
        }
        return false
    }

    /**
     * Media is tied to the page number stamped on it by openMediaLink. A player counts only if it
     * belongs to the current page and reports itself active.
     */
    fun hasActiveMediaOnPage(): Boolean {
        val links = activeMediaLinks
        if (links != null && links.size > 0) {
            for (link in activeMediaLinks!!) {
                if (link.pageNumber == currentPage && link.isActive()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Subscribes LayoutUpdateCallback to layout updates, scoped to the activity's lifetime. With
     * no layout loaded, nothing is subscribed.
     */
    fun subscribeToLayout() {
        val layout = issue!!.layout
        if (layout != null) {
            disposables.add(layout.subscribe(LayoutUpdateCallback(this, 3)))
        }
    }

    /**
     * Opens the smart flow in the flow router for this issue, with the PDF controller. It then
     * gives the flow state a FeedAdapter built over a TranslatedFeed of the issue's layout and
     * service, using the flow state's own listener, controller and config.
     */
    fun initSmartFlow(force: Boolean) {
        if (!smartFlowInitialized || force) {
            val router = flowRouter
            if (router != null) {
                router.setArticleDetailsListener(ActivityDrawerListener())
                val viewType = ArticleViewType.SmartFlow
                router.openFlow(viewType, IssueFlowArgs(issue))
                router.getFlowState().controller = pdfController
                val item = issue!!
                val service = AppContainer.get().serviceManager().findByName(item.serviceName)
                val flowState = router.getFlowState()
                val feed = TranslatedFeed(service, item.layout)
                val internalListener = router.getFlowState().internalListener
                val controller = router.getFlowState().controller
                val flowConfig = router.getFlowState().config
                flowState.adapter = FeedAdapter(feed, internalListener, controller, flowConfig, viewType, null)
                smartFlowInitialized = true
            }
        }
    }

    /** The issue's current page was set elsewhere (the table of contents): the reader turns to it. */
    fun onPageChanged(pageNumber: Int) {
        syncCurrentPage(pageNumber)
    }

    /**
     * Jumps to a page picked elsewhere. If any slot of the current display box already shows
     * pageNumber (for example page 5 while the spread 4/5 is visible), nothing is re-rendered and
     * only the navigation panel is updated. Otherwise the page is taken from the issue's current
     * page number, so callers must set that first.
     */
    fun syncCurrentPage(pageNumber: Int) {
        hideControls()
        val view = getCurrentRenderView()
        var found = false
        if (view != null) {
            for (slot in view.displayBox.getSlots()) {
                if (slot != null) {
                    val page = slot.page
                    if (page != null && page.number == pageNumber) {
                        found = true
                        break
                    }
                }
            }
        }
        if (!found) {
            // The render view's listener is removed during the jump, so
            // RenderViewListener.onPageChanged does not fire. The steps it would run are done
            // below, and finally restores the listener even if the layout is missing or a step
            // throws.
            val listener = renderView!!.listener
            renderView!!.setListener(null)
            try {
                val item = issue!!
                currentPage = item.currentPageNumber
                // Without a layout this returns before updateNavigationPanel runs, after the
                // finally block has put the listener back.
                val layout = item.layout ?: return
                renderView!!.setCurrentPage(layout.getPage(currentPage))
                val router = flowRouter
                if (router != null) {
                    val topFragment = router.topBaseFragment
                    if (topFragment is TextViewFragment) {
                        topFragment.refresh()
                    }
                }
                releaseMedia()
                pageToolbar!!.setDoublePageState(!isSinglePageMode())
                updateReadingMap()
                translateVisiblePages()
            } finally {
                renderView!!.setListener(listener)
            }
        }
        updateNavigationPanel()
    }

    /**
     * Every touch cancels the pending auto-hide. A touch within the top 64 dp disables auto-hide
     * (at density 2, the top 128 px). The side panel is marked as touched while the finger is
     * down, and re-arms its own auto-hide on up or cancel.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        MainHandler.get().removeCallbacks(autoHideTask)
        if (event.y <= ScreenUtils.density * 64.0f) {
            autoHideEnabled = false
        }
        val panel = navigationPanel
        if (panel != null) {
            panel.autoHidePending = false
            panel.isTouching = true
            val action = event.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                panel.isTouching = false
                panel.scheduleAutoHide()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Keeps the side panel in step with the render view's horizontal position. When the web
     * overlay is enabled, only the overlay is repositioned. The panel moves only while the page
     * view is active.
     */
    fun updateNavigationPanel() {
        updateDrawerLock()
        if (AppContainer.get().appConfiguration().webOverlay.enabled) {
            updateWebOverlay()
            return
        }
        if (navigationPanel != null) {
            if (!isPageViewActive()) {
                return
            }
            val view = getCurrentRenderView() ?: return
            val zoomed = view.isZoomed()
            // Auto-scroll is off only for the unzoomed cover of a double-page view, where the
            // panel is positioned by offset fraction instead.
            val autoScroll = !(!zoomed && !view.isSinglePage() && currentPage == 1)
            navigationPanel!!.setAutoScrollEnabled(autoScroll)
            var x = view.x
            val page = currentPage
            // Pages 1 and 2 of an unzoomed spread are laid out with sibling pages, so the edge is
            // taken from the sibling that sits beside the panel. For left-to-right, x = 300, a
            // side margin of 20 and a panel maxWidth of 400 give an offset fraction of (300 − 20)
            // / 400 = 0.7.
            if ((page == 1 || page == 2) && !view.isSinglePage() && !view.isZoomed()) {
                val doublePageView = view as DoublePageNewspaperView
                val current = currentPage
                if (current == 2) {
                    if (isRightToLeft) {
                        val siblingNextX = doublePageView.siblingNextX
                        x = doublePageView.siblingNextWidth + siblingNextX
                    } else {
                        x = doublePageView.siblingPrevX
                    }
                } else if (current == 1 && isRightToLeft) {
                    x = doublePageView.displayBoxXRight
                }
                if (isRightToLeft) {
                    navigationPanel!!.setOffsetFraction((view.width - x) / drawerPanel!!.maxWidth)
                } else {
                    x -= BaseRenderView.sideMargin.toFloat()
                    val panel = navigationPanel!!
                    panel.setOffsetFraction(x / panel.maxWidth)
                }
                lastPanelX = x
                return
            }
            // On the first update of other pages, the side margin is added to the view's x to make
            // the starting reference.
            if (lastPanelX == null) {
                lastPanelX = BaseRenderView.sideMargin + x
            }
            // Elsewhere the panel scrolls by how far the view moved, reversed for right-to-left.
            // With auto-scroll the distance is always negative. For example, last x 100 and new x
            // 160 give scrollBy(−60).
            val direction = if (isRightToLeft) -1f else 1f
            val delta = (x - lastPanelX!!) * direction
            val offset = if (autoScroll) -Math.abs(delta) else delta
            navigationPanel!!.scrollBy(offset)
            lastPanelX = x
        }
    }

    /**
     * Opens the issue's article list, positioned at the first article of the current page when
     * that page is past the cover and has articles. Otherwise, in double-page mode and not on the
     * last page, it uses the first article of the next page. From the cover of a spread, that
     * means the first article on page 2.
     */
    fun openIssueArticleList() {
        val bundle = navigator.createIssueArticlesArgs(issue!!.title, issue!!.cid, issue!!.getEdition(), issue!!.serviceName, true)
        val item = issue!!
        val layout = item.layout
        if (layout != null) {
            val articles = layout.getPage(item.currentPageNumber).articles
            if (articles != null && articles.size > 0 && issue!!.currentPageNumber > 1) {
                bundle.putString("issue_article_id", articles[0].getId())
            } else {
                val current = issue!!
                if (current.currentPageNumber < current.getPageCount() && !isSinglePageMode()) {
                    val next = issue!!
                    val nextArticles = next.layout.getPage(next.currentPageNumber + 1).articles
                    if (nextArticles != null && nextArticles.size > 0) {
                        bundle.putString("issue_article_id", nextArticles[0].getId())
                    }
                }
            }
        }
        analyticsTracker.trackArticleListOpened(this, CatalogSection.from(issue))
        // onActivityResult treats request code 3 with result 3 as an article picked from this
        // list, and jumps to it.
        navigator.openArticleList(flowRouter, bundle, 3)
    }

    /**
     * Shows IssueTextViewFragment in the flow router. The fragment receives the id of a clone of
     * the issue under "my_library_item_id".
     */
    fun openTextView() {
        val router = flowRouter
        val item = issue!!.clone() as IssueItem
        val itemId = item.id
        val fragment = IssueTextViewFragment()
        val bundle = Bundle()
        bundle.putLong("my_library_item_id", itemId)
        fragment.arguments = bundle
        router!!.showFragment(fragment)
    }

    /**
     * Detaches every media player from the content container and empties the set. The exception is
     * while keepActiveMedia is set: then players on the current page are only paused, other
     * players are still detached, and the set is kept.
     */
    fun releaseMedia() {
        val links = activeMediaLinks
        if (links != null && links.size > 0) {
            for (link in activeMediaLinks!!) {
                if (keepActiveMedia && link.pageNumber == currentPage) {
                    link.pause()
                    continue
                }
                link.detach(contentContainer)
            }
            if (!keepActiveMedia) {
                activeMediaLinks!!.clear()
            }
        }
    }

    /**
     * Shows the popup action menu beside the anchor, which defaults to the drawer panel's "more"
     * view. Both hide tasks are cancelled first so the controls stay visible behind it. The
     * popup's y is the anchor's top minus half its height: an anchor at y 800 that is 40 px tall
     * gives 780. Failures are logged and reported, not rethrown.
     */
    fun showActionDialog(anchor: View?, showMenu: Boolean, showLike: Boolean, showWriteToUs: Boolean) {
        try {
            MainHandler.get().removeCallbacks(autoHideTask)
            MainHandler.get().removeCallbacks(hideControlsRunnable)
            val anchorView: View = anchor ?: drawerPanel!!.moreView
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            popupActions!!.setListener(object : PopupActionListener {
                override fun onArticleListRequested() {
                    openIssueArticleList()
                }

                // "More" replaces any open action menu with a new one. It lists a font-size item
                // when flow content is showing, followed by the main settings group.
                override fun onMoreRequested() {
                    var menuAnchor = anchor
                    try {
                        if (menuAnchor == null) {
                            menuAnchor = drawerPanel!!.moreView
                        }
                        val menu = actionMenu
                        menu?.dismiss()
                        actionMenu = ActionMenuPopup.create(this@NewspaperView)
                        val items = ArrayList<ActionMenuItem>()
                        val router: RouterFragment? = flowRouter
                        if (router != null && router.hasContent()) {
                            items.add(ActionMenuItem(0, R.drawable.am_font, getString(R.string.btn_font_size), null,
                                    FontSizeMenuAction(this@NewspaperView)))
                        }
                        addMainSettings(actionMenu, items)
                        actionMenu!!.setAdapter(ActionMenuAdapter(this@NewspaperView, items))
                        val popup = actionMenu!!
                        popup.anchorView = menuAnchor
                        popup.show()
                    } catch (e: Throwable) {
                        Timber.e(e)
                        errorHandler.report(Throwable("NewspaperView.showActionDialog failed. " + e.message))
                    }
                }
            })
            popupActions!!.setAnchor(null)
            popupActions!!.getConfig().showArrow = false
            popupActions!!.showMenu(location[0], location[1] - anchorView.height / 2, currentPage, showMenu, showLike, showWriteToUs)
        } catch (e: Throwable) {
            Timber.e(e)
            errorHandler.report(Throwable("NewspaperView.showActionDialog failed. " + e.message))
        }
    }

    /**
     * With a flow router and no article, opens the text view of the whole issue. On a tablet, it
     * first tries the current page, then the nearest page with articles. With an article, it shows
     * the controls and opens that article as a text view. Nothing happens until the layout has
     * loaded.
     */
    fun openArticle(article: Article?) {
        val item = issue
        if (item != null && item.layout != null) {
            wasZoomed = renderView!!.isZoomed()
            var element: StackTraceElement? = null
            try {
                if (flowRouter != null && article == null) {
                    if (ScreenUtils.isTablet()) {
                        val size = issue!!.layout.getPages(false).size
                        if (!openTextViewIfHasArticles(currentPage)) {
                            if (size <= 0) {
                                return
                            }
                            val page = currentPage
                            var nextPage = page + 1
                            var prevPage = page - 1
                            // search outward from the current page for the nearest page with articles
                            while ((prevPage > 0 || nextPage < size) && (prevPage <= 0 || !openTextViewIfHasArticles(prevPage))
                                    && (nextPage >= size || !openTextViewIfHasArticles(nextPage))) {
                                prevPage--
                                nextPage++
                            }
                        }
                    } else {
                        openTextView()
                        val topFragment = flowRouter!!.topBaseFragment
                        if (topFragment is TextViewFragment) {
                            topFragment.refresh()
                        }
                    }
                } else {
                    showControls(true)
                    val router = flowRouter
                    router!!.openArticle(router.routerFragment, article, null, ArticleViewType.TextView)
                }
                // Auto-hide stays off after opening text, so the controls do not disappear while
                // the reader is in the text view.
                autoHideEnabled = false
                if (article != null) {
                    analyticsTracker.trackArticleOpened(this, article)
                } else {
                    analyticsTracker.trackTextViewOpened(this, issue)
                }
            } catch (e: Throwable) {
                Timber.e(e)
                errorHandler.report(e)
                // A second report adds the first stack frame's file and line, the issue, and the
                // article's HTML link.
                if (e.stackTrace.size > 0) {
                    element = e.stackTrace[0]
                }
                val location = if (element != null) element.fileName + ":" + element.lineNumber else "null"
                val link = if (article != null && article.getHtmlLink(true) != null) article.getHtmlLink(true).url else "null"
                errorHandler.report(RuntimeException(e.toString() + " at " + location + " newspaper " + issue + " Article=" + link))
            }
        }
    }

    /** An article's comments changed: a showing article popup rebuilds its entries. */
    fun onCommentsChanged() {
        popupActions?.refresh()
    }

    /**
     * Pauses reading-map tracking, points the popup listener at this article with the issue's
     * current page, and opens the article through the navigator. Nothing happens when there are no
     * popup actions.
     */
    fun onArticleSelected(article: Article?) {
        if (!isFinishing) {
            readingMapSession!!.pause()
            if (popupActions != null) {
                val page = issue!!.currentPageNumber
                if (!isFinishing) {
                    val actions = popupActions
                    actions?.setListener(ArticlePopupListener(this, article, page))
                }
                navigator.openArticle(this, article, null, true, null)
            }
        }
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    /**
     * Opens a media link from the page. Video, YouTube and audio links get an inline player added
     * to the content container. Image galleries open as a dialog fragment, and web links open as
     * rich media. Other types are ignored.
     */
    fun openMediaLink(link: PlaybackEvent) {
        when (link.type) {
            PlaybackEvent.MediaType.video, PlaybackEvent.MediaType.youtube, PlaybackEvent.MediaType.audio -> {
                val panel: View? = navigationPanel
                // The side panel collapses half a second later, and the controls hide, so the
                // player is not covered.
                panel?.postDelayed(PanelCollapseTask(this), 500L)
                hideControls()
                if (activeMediaLinks == null) {
                    activeMediaLinks = HashSet()
                }
                val media = link as MediaPlaybackEvent
                // The current page is stamped on the link. hasActiveMediaOnPage and releaseMedia
                // use it to tell this page's media from other pages' media.
                media.pageNumber = currentPage
                media.analyticsInfo = RichMediaVideoData(issue!!.getIssueInfo().getDateString(), issue!!.getIssueInfo().getSlug(),
                        currentPage.toString())
                val group = contentContainer
                if (!media.attached) {
                    // Player kinds 1 and 2 get a VideoWebView with the web player switched on. Any
                    // other kind gets a VideoView sized to the link's frame. A player that already
                    // exists is reused.
                    if (media.getPlayerKind() != 1 && media.getPlayerKind() != 2) {
                        if (media.player == null) {
                            val videoView = VideoView(this, media.useWebPlayer, media.type == PlaybackEvent.MediaType.audio,
                                    media, media.analyticsInfo)
                            media.player = videoView
                            val frame = media.frame
                            videoView.layoutParams = ViewGroup.MarginLayoutParams(frame.width().toInt(), frame.height().toInt())
                        }
                    } else if (media.player == null) {
                        media.useWebPlayer = true
                        media.player = VideoWebView(this, group!!, media.frame, media.useWebPlayer, media, media.analyticsInfo)
                    }
                    media.player.play(media.playbackUrl)
                    // The player goes in at child index 1 of the content container. The attached
                    // flag keeps a second tap from adding it again.
                    group!!.addView(media.player, 1)
                    media.attached = true
                }
                activeMediaLinks!!.add(link)
            }
            PlaybackEvent.MediaType.imageGallery -> {
                val resourceIds = link.resourceIds
                // A gallery link without resource ids does nothing. Otherwise the gallery gets the
                // issue's date string, slug and current page for its own reporting.
                if (resourceIds != null && !resourceIds.isEmpty()) {
                    val panel: View? = navigationPanel
                    panel?.postDelayed(PanelCollapseTask(this), 500L)
                    val issueDate = issue!!.getIssueInfo().getDateString()
                    val issueSlug = issue!!.getIssueInfo().getSlug()
                    val issuePage = currentPage.toString()
                    val fragment: Fragment = ImageGalleryFragment()
                    val bundle = bundleOf(Pair("NEWSPAPER_DATE", issueDate), Pair("NEWSPAPER_SLUG", issueSlug),
                            Pair("NEWSPAPER_PAGE", issuePage))
                    bundle.putStringArrayList("resource_ids", resourceIds)
                    fragment.arguments = bundle
                    flowRouter!!.showDialogFragment(fragment, null, GalleryDialogStyle.DEFAULT)
                }
            }
            PlaybackEvent.MediaType.webView -> {
                navigator.openRichMedia(this, AppContainer.get().deepLinkProvider.get().extendRichMediaLink(link.url, issue!!.cid, issue!!.issueDate))
            }
            else -> {
            }
        }
    }

    /**
     * Tablets collapse the side panel; phones close the drawer.
     */
    fun closeNavigation() {
        if (ScreenUtils.isTablet()) {
            val panel = navigationPanel
            panel?.collapse()
        } else {
            drawerLayout!!.closeDrawers()
        }
    }

    /**
     * Only in full screen. It writes one of two systemUiVisibility values for "shown" and one of
     * two for "hidden", chosen by ScreenUtils.isLargeScreen. Outside full screen the flags are
     * left alone.
     */
    fun showSystemToolbar(show: Boolean) {
        println(">>> showSystemToolbar:  $show")
        if (settings.isFullScreen) {
            if (show) {
                val flags = if (!ScreenUtils.isLargeScreen()) 9728 else 1536
                window.decorView.systemUiVisibility = flags
            } else {
                val flags = if (!ScreenUtils.isLargeScreen()) 13830 else 5638
                window.decorView.systemUiVisibility = flags
            }
        }
    }

    /**
     * Switches to the double-page view and keeps any zoom state. The page is rounded down to the
     * left page of its spread: 7 becomes 6, 6 stays 6, and the cover stays 1.
     */
    fun showDoublePage() {
        if (!isFinishing && renderViewSwitcher != null) {
            pageToolbar!!.setDoublePage(true)
            var state: BaseRenderView.RenderViewState? = null
            val view = getCurrentRenderView()
            if (view != null) {
                if (view.isZoomed()) {
                    state = view.renderViewState
                }
                // The single-page view is released before the switcher flips. If the double-page
                // view is already showing, it is reconfigured without flipping.
                if (view.isSinglePage()) {
                    renderView?.release()
                    renderViewSwitcher!!.showNext()
                }
            }
            setupRenderView()
            var page = currentPage
            if (page > 1) {
                page = page / 2 * 2
            }
            currentPage = page
            val layout = issue!!.layout
            if (layout != null) {
                // max keeps a page number of 0 from reaching the layout lookup.
                renderView!!.setCurrentPage(layout.getPage(Math.max(page, 1)))
                if (state != null) {
                    renderView!!.restoreState(state)
                }
            }
        }
    }

    /**
     * Results go to the top fragment, the flow router and the popup actions first. Then this
     * activity handles request 1 (back from another page screen), request 3 with result 3 (an
     * article picked from the list), and request 511 with result −1, which finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragment = getTopFragment()
        fragment?.onActivityResult(requestCode, resultCode, data)
        val router = flowRouter
        router?.onActivityResult(requestCode, resultCode, data)
        val actions = popupActions
        actions?.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 1) {
            if (requestCode != 3) {
                if (requestCode == 511 && -1 == resultCode) {
                    finish()
                }
            } else if (resultCode == 3) {
                val layout = issue!!.layout
                if (layout != null) {
                    val article = layout.findArticle(data!!.getStringExtra("article_id"))
                    if (article != null) {
                        val currentRouter: RouterFragment? = flowRouter
                        if (currentRouter != null && currentRouter.hasContent()) {
                            openArticle(article)
                        } else {
                            renderView!!.setCurrentPage(article.page)
                            renderView!!.scrollToArticle(article)
                        }
                    }
                }
            }
        } else if (resultCode != 0) {
            // Result 1 is passed on to this activity's caller, and the reader closes.
            if (resultCode == 1) {
                setResult(resultCode)
                finish()
                return
            }
        } else {
            if (data != null) {
                // Result 0 returns a page number, rounded down to its spread in double-page mode
                // (5 becomes 4). The issue is updated only if the page actually changed.
                var pageNumber = data.getIntExtra("page_number", currentPage)
                if (pageNumber > 1 && !isSinglePageMode()) {
                    pageNumber -= pageNumber % 2
                }
                if (pageNumber != currentPage) {
                    currentPage = pageNumber
                    issue!!.setCurrentPageNumber(pageNumber)
                }
            }
            val page = getCurrentPageInfo()
            if (page == null) {
                finish()
                return
            }
            renderView!!.setCurrentPage(page)
            // If night mode changed while the other screen was open, the activity is recreated.
            // The article id is parked in the companion so onCreate picks it up as
            // initialArticleId.
            if (nightModeAtStart != settings.isNightMode()) {
                if (data != null) {
                    pendingArticleId = data.getStringExtra("com.evsanor.pressreader.android.ArticleId")
                }
                recreate()
            } else if (data != null && data.hasExtra("com.evsanor.pressreader.android.ArticleId")) {
                scrollToArticle(issue!!.layout.findArticle(data.getStringExtra("com.evsanor.pressreader.android.ArticleId")), true)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The flow router gets the back press first. After that, in order: an open drawer is closed;
     * an open page slider is closed (hiding the controls in full screen); any media player that
     * handles back is removed and consumes the press. Only then does the activity handle back. The
     * finally block refreshes the toolbars and panel unless the activity is finishing.
     */
    override fun onBackPressed() {
        try {
            val backStackSize = flowRouter!!.getBackStackSize()
            var callSuper = true
            if (backStackSize == 1) {
                if (flowRouter!!.handleBack()) {
                    updateToolbars()
                }
            } else if (flowRouter!!.getBackStackSize() <= 1 || !flowRouter!!.handleBack()) {
                val drawer = drawerLayout!!
                // The drawer's side is chosen by the issue's reading direction.
                if (drawer.isDrawerOpen(if (isRightToLeft) 5 else 3)) {
                    drawerLayout!!.closeDrawers()
                } else {
                    val slider = pageSlider
                    if (slider != null && slider.controller.isOpened) {
                        if (settings.isFullScreen) {
                            hideControls()
                        }
                        pageSlider!!.setOpened(false)
                    } else {
                        val router: RouterFragment? = flowRouter
                        if (router == null || !router.hasContent()) {
                            val links = activeMediaLinks
                            if (links != null && links.size > 0) {
                                val iterator = activeMediaLinks!!.iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next().handleBack(contentContainer)) {
                                        iterator.remove()
                                        callSuper = false
                                    }
                                }
                                if (callSuper) {
                                    try {
                                        // Runs only if no media player consumed the press. An
                                        // IllegalStateException from the fragment manager is
                                        // logged and the reader stays open.
                                        super.onBackPressed()
                                    } catch (e: IllegalStateException) {
                                        Timber.e(e)
                                    }
                                }
                            } else {
                                try {
                                    super.onBackPressed()
                                } catch (e: IllegalStateException) {
                                    Timber.e(e)
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            if (!isFinishing) {
                updateToolbars()
                updateNavigationPanel()
            }
        }
    }

    /**
     * Passes the new configuration to every BaseFragment in the router. Open article details are
     * reopened on the article the pager was showing. The page-mode and panel changes wait for the
     * render view's next global layout, when its new size is known. The listener removes itself,
     * so it runs once per change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (fragment in flowRouter!!.getFragments()) {
            if (fragment is BaseFragment) {
                fragment.onConfigurationChanged(newConfig)
            }
        }
        val fragment = getTopFragment()
        if (fragment is ArticleDetailsFragment) {
            val router = flowRouter
            if (router != null) {
                router.clearArticleDetails()
                val pagerState = fragment.getPagerState()
                val article: Article? = if (pagerState.adapter != null) {
                    pagerState.getCurrentArticle()
                } else {
                    null
                }
                if (article != null) {
                    flowRouter!!.openArticle(null, article, fragment.getArticleList(), null)
                }
            }
        }
        renderView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view: View? = renderView
                if (view != null) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    applyConfigurationLayout(this@NewspaperView)
                }
            }
        })
    }

    /**
     * Finds the issue to show, builds the screen around it, and starts loading its layout. If no
     * issue is found, it finishes with result 1 before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ReaderComponentHolder.component
        val configuration = component.dependencies.appConfiguration()
        Objects.requireNonNull(configuration, "Cannot return null from a non-@Nullable component method")
        appConfiguration = configuration
        pdfEngine = component.pdfEngineProvider.get()
        initialArticleId = pendingArticleId
        pendingArticleId = null
        val extras: BaseBundle? = intent.extras
        val item: IssueItem?
        if (extras == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            item = issueRepository.getIssue(savedInstanceState.getString("current_issue_id"))
        } else if (extras != null && extras.containsKey("issue_id")) {
            item = issueRepository.getIssue(extras.getString("issue_id"))
        } else if (extras != null && extras.containsKey("issue_folder")) {
            val localItem = LocalIssueItem(extras.getString("issue_folder"), extras.getLong("issue_mid"))
            localItem.password = extras.getString("issue_password")
            item = localItem
        } else {
            item = null
        }
        if (item == null) {
            finishWithMissingFiles()
            return
        }
        issue = item
        currentItem = item
        // The repository copy's open count goes up here and down in onDestroy. The layout is
        // dropped only when that count reaches zero.
        val cachedItem = issueRepository.getIssue(item.getIssueId())
        if (cachedItem != null) {
            cachedItem.openCount++
        }
        // Window flag 8192 is set only while the "screen_lock" preference is on (the default). It
        // also needs the issue's own protection value to be non-zero, or, when that value is null,
        // the cid to be in the configured secure list. onDestroy clears it again.
        if (AppContainer.get().settings().defaultPreferences.getBoolean("screen_lock", true)) {
            val current = issue!!
            val protection = current.screenshotProtection
            if (if (protection == null) AppContainer.get().appConfiguration().features.secureCids.contains(current.cid) else protection != 0) {
                window.setFlags(8192, 8192)
            } else {
                window.clearFlags(8192)
            }
        } else {
            window.clearFlags(8192)
        }
        val logTree = Timber.Forest
        logTree.tag("NewspaperView").d("Issue=" + issue!!.getIssueId() + " Title=" +
                issue!!.title)
        applyWindowSettings()
        setContentView(R.layout.newspaper_view)
        flowRouter = (findViewById<View>(R.id.dialog_fragment_container) as FragmentContainerView).getFragment<Fragment>() as FlowRouterFragment
        flowRouter!!.registerFragmentCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(manager: FragmentManager, fragment: Fragment) {
                if (fragment is ImageGalleryFragment) {
                    updateNavigationPanel()
                }
            }
        })
        // Optional key remapping file. Each line has the form NAME=number, and semicolons are
        // ignored. For example, "KEYCODE_DPAD_LEFT=105;" maps 105 to that key's code. Lines that
        // do not split in two, or whose name is unknown (code 0), are skipped. A non-numeric right
        // side throws, the error is logged, reading stops, and the lines already read stay in the
        // map.
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            val file = File(extras.getString("key_codes_file_path"))
            if (file.exists() && file.length() > 0L) {
                var reader: BufferedReader? = null
                try {
                    val bufferedReader = BufferedReader(FileReader(file))
                    reader = bufferedReader
                    val keyMap: SparseIntArray = KeyCodeMapper.keyMap
                    synchronized(keyMap) {
                        keyMap.clear()
                        while (true) {
                            val line = bufferedReader.readLine() ?: break
                            val parts = line.replace(";", "").trim().split("=").dropLastWhile { it.isEmpty() }
                            if (parts.size == 2) {
                                val keyCode = KeyEvent.keyCodeFromString(parts[0].trim())
                                if (keyCode != 0) {
                                    KeyCodeMapper.keyMap.put(parts[1].trim().toInt(), keyCode)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                } finally {
                    IoUtils.closeQuietly(reader)
                }
            }
        }
        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        // Loads catalog data on an I/O thread. The result is ignored, and errors are logged.
        val catalogLoadTask = CatalogLoadTask(this)
        val catalogLoad = Single.fromCallable(catalogLoadTask)
        val ioScheduler = Schedulers.io()
        val observedLoad = catalogLoad.subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread())
        val loadObserver = observedLoad.subscribe(Consumer<Any?> { }, ThrowableLoggerUrlMapper.errorHandler)
        disposables.add(loadObserver)
        EventBus.INSTANCE.post(IssueEvent(issue, IssueEvent.Type.IS_OPENED))
        screenTitle = issue!!.title
        if (extras != null && extras.containsKey("my_library_text")) {
            screenTitle = extras.getString("my_library_text")
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        currentPage = issue!!.currentPageNumber
        // The popup actions are built for this issue and its service. They are set to page-view
        // mode with the share action off.
        val builder = PopupActionsBuilder(this)
        val builderItem = issue
        builder.item = builderItem
        if (builderItem != null) {
            builder.service = AppContainer.get().serviceManager().findByName(builderItem.serviceName)
        }
        popupActions = builder.build()
        popupActions!!.getConfig().fromPageView = true
        popupActions!!.getConfig().showShare = false
        // Runs BackgroundInitTask on an I/O thread. Nothing observes its result on the main
        // thread.
        val initTask = BackgroundInitTask(this, 0)
        val initLoad = Single.fromCallable(initTask).subscribeOn(ioScheduler)
        val initObserver = initLoad.subscribe(Consumer<Any?> { }, ThrowableLoggerUrlMapper.errorHandler)
        disposables.add(initObserver)
        pageToolbar = findViewById<View>(R.id.pageViewToolbar) as PageViewToolbar
        windowContainer = findViewById<View>(R.id.newspaperview_window) as ViewGroup
        contentContainer = findViewById<View>(R.id.newspaperview_window_content) as ViewGroup
        renderViewSwitcher = findViewById<View>(R.id.newspaper_view_switcher) as ViewSwitcher
        downloadProgressBar = findViewById<View>(R.id.progressBarDownload) as ProgressBar
        progressView = findViewById(com.evsanor.kwongwah.android.R.id.progress_bar)
        pageSlider = findViewById<View>(R.id.pageSlider) as PageSliderView
        compactPageSlider = findViewById<View>(R.id.pageSliderCompact) as PageSliderCompact
        favouriteButton = findViewById<View>(R.id.favourite) as ImageView?
        InsetsUtil.applyBottomInset(findViewById(R.id.rlSliderContainer))
        pageToolbar!!.setItem(issue)
        IssueSearchListener(this).let { pageToolbar!!.searchView?.setOnQueryTextListener(it); pageToolbar!!.searchView?.setOnCloseListener(it) }
        val toolbarView = findViewById<View>(R.id.toolbar) as Toolbar
        delegate.setSupportActionBar(toolbarView)
        inputMethodManager = getSystemService("input_method") as InputMethodManager
        drawerPanel = NewspaperViewNavigationInDrawerPanel(contentContainer!!.context, null)
        drawerPanel!!.setItem(issue)
        // Library documents get only the compact toolbar. Issues get the tooltip, catalog and
        // favourites wiring, the bookmark listener, and on tablets either the side panel or the
        // compact toolbar.
        if (issue !is LibraryDocument) {
            val stub = findViewById<View>(R.id.viewStubNavigationPanel) as ViewStub
            stub.layoutParams.width = getNavigationPanelWidth()
            if (ScreenUtils.isTablet()) {
                if (AppContainer.get().appConfiguration().reader.navigationPanelEnabled) {
                    // With the panel enabled on a tablet, the stub is inflated at
                    // getNavigationPanelWidth, on the side given by the reading direction. The
                    // drawer panel goes into a new container added to the DrawerLayout on the side
                    // of its holder.
                    navigationPanel = stub.inflate() as NewspaperViewNavigationPanel
                    (navigationPanel!!.layoutParams as CoordinatorLayout.LayoutParams).gravity =
                            if (ScreenUtils.isTablet() && issue!!.isRightToLeft()) 5 else 0
                    val panelHolder = DrawerPanelHolder(drawerPanel, issue!!.isRightToLeft())
                    drawerContainer = FrameLayout(drawerLayout!!.context)
                    drawerContainer!!.setBackgroundResource(R.color.colorSecondary)
                    val params = FrameLayout.LayoutParams(-2, -1)
                    params.gravity = 3
                    drawerLayout!!.addView(drawerContainer, params)
                    drawerLayout!!.setDrawerLockMode(0)
                    (drawerContainer!!.layoutParams as DrawerLayout.LayoutParams).gravity = if (!panelHolder.rightAligned) 3 else 5
                    drawerContainer!!.addView(panelHolder.view)
                    val drawer = drawerLayout!!
                    val drawerListener = DrawerStateListener()
                    drawer.addDrawerListener(drawerListener)
                } else {
                    pageToolbar!!.enableCompactMode()
                }
            }
            tooltip = NewspaperTooltip(this, this, LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null))
            val catalogDisposables = disposables
            val catalogRequest = catalogRepository.findByCid(issue!!.cid).observeOn(AndroidSchedulers.mainThread())
            val catalogObserver = catalogRequest.subscribe(CatalogItemConsumer(this), app.data.ErrorLogger.INSTANCE)
            catalogDisposables.add(catalogObserver)
            val toggleDisposables = disposables
            // Favourite flips are debounced before SourceMapper turns each into a Completable.
            // Errors go to FavoriteToggleErrorConsumer.
            val delayedToggles = favoriteToggleStream.debounce(500L, TimeUnit.MILLISECONDS)
            val toggleMapper = SourceMapper(this, 0)
            @Suppress("UNCHECKED_CAST")
            toggleDisposables.add(delayedToggles.flatMapCompletable(toggleMapper as io.reactivex.functions.Function<Boolean, io.reactivex.CompletableSource>).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NoOpConsumer.INSTANCE, FavoriteToggleErrorConsumer(this, 0)))
            disposables.add(EventBus.INSTANCE.listen(BookmarksChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(BookmarkEventConsumer(this, 0)))
            val panel = navigationPanel
            panel?.setItem(issue)
            drawerPanel!!.calendarView.listener = dateSelectedListener
            val calendarPanel = navigationPanel
            if (calendarPanel != null) {
                calendarPanel.calendarView.listener = dateSelectedListener
            }
            drawerPanel!!.setFavoritesManager(favoritesMapper)
            val favoritesPanel = navigationPanel
            favoritesPanel?.setFavoritesManager(favoritesMapper)
            if (favouriteButton != null) {
                // The favourite button shows only when favourites are enabled and the service
                // manager has no authorised services.
                if (appConfiguration!!.features.favoritesEnabled && (serviceManager.getAuthorizedServices() as ArrayList<*>).isEmpty()) {
                    favouriteButton!!.visibility = View.VISIBLE
                } else {
                    favouriteButton!!.visibility = View.GONE
                }
            }
            drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        } else {
            pageToolbar!!.enableCompactMode()
        }
        showControls(true)
        // A PDF controller is made only once and only where PDF is supported. An invalid one leads
        // to a dialog offering to redownload the issue or keep reading.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            val controller = PdfDocumentController(issue, true)
            pdfController = controller
            if (!controller.isValid()) {
                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setMessage(R.string.redownload_issue)
                dialogBuilder.setPositiveButton(R.string.redownload, RedownloadClickListener(this, 0))
                dialogBuilder.setNegativeButton(R.string.continue_reading, DismissClickListener.INSTANCE)
                dialogBuilder.show()
            }
        }
        // Must come before setupRenderView, which copies the direction into the render view.
        // setupRenderView in turn must run before loadLayout delivers pages to it.
        isRightToLeft = issue!!.isRightToLeft()
        setupRenderView()
        loadLayout(false)
        getCurrentRenderView()!!.requestFocus(View.FOCUS_DOWN)
        setTitle(screenTitle)
        updateToolbars()
        pageToolbar!!.setDoublePageVisibility(resources.configuration.orientation != 1)
        supportActionBar!!.hide()
        (applicationContext.getSystemService("notification") as NotificationManager).cancel(issue!!.getIssueId().hashCode())
    }

    /**
     * Clears every subscription and pending hide task, then drops the layout from this item and
     * from the repository copy once their open counts are zero or below. Another reader that still
     * holds the issue therefore keeps its layout. Finally it releases the PDF controller, popup
     * actions and render view.
     */
    override fun onDestroy() {
        LibraryOpenController.release()
        favoritesMapper.dispose()
        translationDisposables.clear()
        disposables.clear()
        MainHandler.get().removeCallbacks(autoHideTask)
        val currentTooltip = tooltip
        if (currentTooltip != null) {
            MainHandler.get().removeCallbacks(currentTooltip.dismissRunnable)
        }
        val item = issue
        if (item != null) {
            val cachedItem = issueRepository.getIssue(item.getIssueId())
            if (cachedItem != null) {
                cachedItem.openCount--
            }
            val current = issue!!
            if (current.openCount <= 0) {
                current.layout = null
            }
            val storedItem = issueRepository.getIssue(current.getIssueId())
            if (storedItem != null && storedItem.openCount <= 0) {
                storedItem.layout = null
            }
        }
        val controller = pdfController
        if (controller != null) {
            controller.close()
            pdfController = null
        }
        val actions = popupActions
        if (actions != null) {
            actions.release()
            popupActions = null
        }
        val view = renderView
        if (view != null) {
            view.release()
            view.setOnTouchListener(null)
            view.setListener(null)
        }
        renderView = null
        window.clearFlags(8192)
        super.onDestroy()
    }

    /**
     * Undoes what onResume attached: event subscriptions, the library watcher, the download
     * listener, reading-map tracking, and both page sliders' subscriptions.
     */
    override fun onPause() {
        resumeDisposables.clear()
        val watcher = libraryWatcher
        if (watcher != null) {
            watcher.detach()
            libraryWatcher = null
        }
        ProfileTracker.listeners.remove(downloadListener)
        readingMapSession!!.pause()
        val slider = pageSlider
        if (slider != null) {
            slider.pageSliderController.disposables.clear()
        }
        val compactSlider: PageSliderView? = compactPageSlider
        if (compactSlider != null) {
            compactSlider.pageSliderController.disposables.clear()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment = getTopFragment()
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Starts a download if the issue is neither ready nor downloading. It then registers the
     * listeners and subscriptions that onPause removes.
     */
    override fun onResume() {
        super.onResume()
        resumeDisposables.clear()
        val item = issue
        if (item == null) {
            finishWithMissingFiles()
            return
        }
        if (!item.isReady() && !issue!!.isDownloading()) {
            startIssueDownload(DownloadCallback(this), issue)
        }
        ProfileTracker.listeners.add(downloadListener)
        readingMapSession!!.resume()
        resumeDisposables.add(EventBus.INSTANCE.listen(ToolbarEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(ToolbarEventConsumer(this, 0)))
        resumeDisposables.add(RefreshEvents.observe().subscribe(RefreshEventConsumer(this, 0)))
        updateDownloadProgress()
        if (issue != null) {
            libraryWatcher = IssueCatalogPresenter(this)
            libraryWatcher!!.attach(libraryListener.myLibraryGroupItem, libraryListener)
            // A new, unread issue is marked read on its first resume, and the read tracker's
            // pending page count is reset.
            if (!issue!!.isRead() && issue!!.isNew()) {
                issue!!.markAsRead()
                ReadTracker.pendingPages = 0
            }
        }
        val slider = pageSlider
        if (slider != null) {
            slider.pageSliderController.subscribe()
        }
        val compactSlider: PageSliderView? = compactPageSlider
        if (compactSlider != null) {
            compactSlider.pageSliderController.subscribe()
        }
        if (hasActiveMediaOnPage()) {
            hideControls()
        }
        if (AppContainer.get().appConfiguration().webOverlay.enabled) {
            updateWebOverlay()
        }
    }

    /**
     * The saved id lets onCreate reopen the same issue when it is recreated without intent extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_issue_id", issue!!.getIssueId())
    }

    /**
     * A new reading map session is made on each start: a "Document" source for library documents
     * and a "Pages" source for issues, both stored in the app's reading-map storage.
     */
    override fun onStart() {
        super.onStart()
        readingMapSession = ReadingMapSession(
                if (issue is LibraryDocument) ReadingMapSource("Document", 5) else ReadingMapSource("Pages", 0),
                AppContainer.get().readingMapStorage())
        displayRotation = (getSystemService("window") as WindowManager).defaultDisplay.orientation
        orientationListener = NewspaperOrientationListener(this, this)
        orientationListener!!.enable()
    }

    override fun onStop() {
        super.onStop()
        val session = readingMapSession
        session?.stop()
        val listener: OrientationEventListener? = orientationListener
        if (listener != null) {
            listener.disable()
            orientationListener = null
        }
        // Cancels any pending PageDwellTask, so a page is not counted as dwelt on while the reader
        // is stopped.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Switches to the single-page view and shows the page the zoom state was on, or currentPage if
     * there was no zoom state. currentPage is then set from that page, so a double view showing
     * the spread 4/5 becomes single page 4.
     */
    fun showSinglePage() {
        if (isFinishing) {
            return
        }
        pageToolbar!!.setDoublePage(false)
        var state: BaseRenderView.RenderViewState? = null
        if (renderViewSwitcher != null) {
            val view = getCurrentRenderView()
            if (view != null && view.isZoomed()) {
                state = view.renderViewState
            }
            if (view !is SinglePageNewspaperView) {
                renderView?.release()
                renderViewSwitcher!!.showNext()
            }
        } else {
            val view = renderView
            if (view != null && view.isZoomed()) {
                state = view.renderViewState
            }
        }
        setupRenderView()
        val layout = issue!!.layout
        if (layout != null) {
            if (state == null || state.page == null) {
                state = BaseRenderView.RenderViewState()
                state.page = layout.getPage(Math.max(currentPage, 1))
            }
            val page = state.page
            if (page != null) {
                currentPage = page.number
            }
            renderView!!.setCurrentPage(page)
            renderView!!.restoreState(state)
        }
    }

    /**
     * System bars follow show only while the flow router exists and is empty. Otherwise they stay
     * shown. On tablets, showing the controls schedules auto-hide after 3 s. The page toolbar
     * stays invisible while the page slider is open, even when show is true.
     */
    fun showControls(show: Boolean) {
        var visible = show
        val router: RouterFragment? = flowRouter
        if (router != null && !router.hasContent()) {
            showSystemToolbar(visible)
        } else {
            showSystemToolbar(true)
        }
        val toolbarView: View? = toolbar
        toolbarView!!.visibility = if (visible) View.VISIBLE else View.GONE
        // Repaint highlights
        if (!settings.showHighlightsFullScreen) {
            val view: View? = renderView
            view?.postInvalidate()
        }
        MainHandler.get().removeCallbacks(autoHideTask)
        if (ScreenUtils.isTablet() && visible) {
            MainHandler.get().postDelayed(autoHideTask, 3000L)
        }
        val slider = pageSlider
        if (slider != null && slider.controller.isOpened) {
            visible = false
        }
        val pageToolbarView: View? = pageToolbar
        pageToolbarView?.visibility = if (!visible) View.INVISIBLE else View.VISIBLE
        val compactSlider: PageSliderView? = compactPageSlider
        compactSlider?.updateVisibility()
    }

    /**
     * Opens the text view only if the page exists and has at least one article. Returns whether it
     * did.
     */
    fun openTextViewIfHasArticles(page: Int): Boolean {
        if (issue!!.layout.getPage(page) != null && issue!!.layout.getPage(page).articles != null
                && issue!!.layout.getPage(page).articles.size > 0) {
            openTextView()
            return true
        }
        return false
    }

    /**
     * Refreshes the toolbars from the current state. The favourite icon, panel actions, drawer
     * lock and bottom toolbar apply to issues only; library documents get the reduced bottom bar.
     * The top toolbar shows only while the page view is active and the flow router is empty.
     */
    fun updateToolbars() {
        val router: RouterFragment? = flowRouter
        val showActionBar = !(router != null && router.hasContent())
        if (issue !is LibraryDocument) {
            val button = favouriteButton
            if (button != null) {
                val section = catalogSection
                if (section != null) {
                    button.setImageResource(if (section.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
                }
            }
            val smartViewSupported = isSmartViewSupported()
            updatePanelActions(drawerPanel, showActionBar, smartViewSupported)
            updatePanelActions(navigationPanel, showActionBar, smartViewSupported)
            updateDrawerLock()
            pageToolbar!!.setBottomVisibility(showActionBar)
        } else {
            pageToolbar!!.setBottomVisibility(false, true)
        }
        updateToolbarButtons()
        val toolbarView = pageToolbar!!
        val currentRouter: RouterFragment? = flowRouter
        toolbarView.setTopVisibility(if (currentRouter != null && currentRouter.hasContent()) false else isPageViewActive())
        if (!isPageViewActive()) {
            closeNavigation()
        }
        if (showActionBar && (!settings.isFullScreen || !ScreenUtils.isTablet())) {
            pageToolbar!!.visibility = View.VISIBLE
        }
        // A double-page view on the cover opens the side panel fully.
        if (isPageViewActive() && pageModeApplied && !isSinglePageMode()) {
            val panel = navigationPanel
            if (panel != null && currentPage == 1) {
                panel.expand(true, 0)
            }
        }
        (downloadProgressBar!!.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                ((if (ScreenUtils.isTablet() && pageSlider!!.controller.isOpened) 34 else -6) * ScreenUtils.density).toInt()
    }

    /**
     * Copies the title to the page toolbar and both panels. Those calls need a non-null title.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        pageToolbar?.setTitle(title!!.toString())
        val drawerNavigation: NewspaperViewNavigationPanel? = drawerPanel
        drawerNavigation?.setTitle(title!!.toString())
        navigationPanel?.setTitle(title!!.toString())
    }

    /**
     * Hides every action of the panel, then turns on the ones that apply. Page and text view need
     * smart view support. Radio needs issue support. Favourites need a catalog section, favourites
     * enabled, and no authorised services. Font size shows only while flow content hides the
     * action bar. "More" is always shown.
     */
    fun updatePanelActions(panel: NewspaperViewNavigationPanel?, showActionBar: Boolean, smartViewSupported: Boolean) {
        if (panel == null) return
        for (view in panel.actionViews) {
            view.visibility = View.GONE
        }
        panel.setActionVisibility(ToolbarEvent.ToolbarButton.PageView, smartViewSupported)
        panel.setActionVisibility(ToolbarEvent.ToolbarButton.TextView, smartViewSupported)
        panel.setActionVisibility(ToolbarEvent.ToolbarButton.Radio, issue!!.isRadioSupported())
        val configuration = appConfiguration
        panel.setActionVisibility(ToolbarEvent.ToolbarButton.Favorites,
                catalogSection != null && configuration!!.features.favoritesEnabled
                        && (AppContainer.get().serviceManager().getAuthorizedServices() as ArrayList<*>).isEmpty())
        val section = catalogSection
        panel.setIsFavorite(section != null && section.isFavorite)
        if (!showActionBar) {
            panel.setActionVisibility(ToolbarEvent.ToolbarButton.FontIncrease, true)
            panel.setActionVisibility(ToolbarEvent.ToolbarButton.FontDecrease, true)
        }
        panel.setActionVisibility(ToolbarEvent.ToolbarButton.More, true)
        panel.updateLayout(showActionBar)
    }

    /**
     * Places the web viewer over the first or last page of the issue and hides it on other pages.
     * While the layout or the display box width is not ready, it retries every 250 ms.
     */
    fun updateWebOverlay() {
        val view = getCurrentRenderView()
        val layout = issue!!.layout
        if (layout == null) {
            MainHandler.get().postDelayed(WebOverlayRetryTask(this), 250L)
            return
        }
        val pageCount = layout.getPages(false).size
        val state = view!!.renderViewState
        val overlay = (view.parent as NewspaperRenderView).findViewById<View>(R.id.webview) as WebViewerLayout? ?: return
        overlay.pivotX = 0.0f
        overlay.pivotY = 0.0f
        var overlayPage = WebPageOverlay.NONE
        val overlayWidth: Int
        // In double-page mode, with 20 pages: page 1 overlays the first page, scaled with the
        // view; pages 19 and 20 overlay the last page; page 2 puts it at the previous sibling;
        // page 18 puts it half-way across the next sibling. Any other page hides it.
        if (view is DoublePageNewspaperView) {
            val contentWidth = view.displayBox.getContentWidth()
            if (contentWidth == 0) {
                MainHandler.get().postDelayed(DoublePageOverlayRetryTask(this, 0), 250L)
                return
            }
            overlayWidth = view.displayBox.getScaledWidth(1.0f)
            val page = currentPage
            if (page <= 1) {
                overlay.scaleX = state.scale
                overlay.scaleY = state.scale
                overlay.translationX = view.x
                overlay.translationY = view.paddingTop + state.offsetY
                overlayPage = WebPageOverlay.PAGE_0
            } else if (page >= pageCount - 1) {
                overlay.scaleX = state.scale
                overlay.scaleY = state.scale
                overlay.translationX = view.x + contentWidth
                overlay.translationY = view.paddingTop + state.offsetY
                overlayPage = WebPageOverlay.PAGE_N1
            } else if (page == 2) {
                overlay.translationX = view.siblingPrevX
                overlayPage = WebPageOverlay.PAGE_0
            } else {
                if (page != pageCount - 2) {
                    overlay.visibility = View.GONE
                    return
                }
                val siblingNextX = view.siblingNextX
                overlay.translationX = view.siblingNextWidth / 2.0f + siblingNextX
                overlayPage = WebPageOverlay.PAGE_N1
            }
        } else if (view is SinglePageNewspaperView) {
            if (view.displayBox.getContentWidth() == 0) {
                MainHandler.get().postDelayed(WebOverlayRetryTask(this, 1), 250L)
                return
            }
            overlayWidth = view.displayBox.getScaledWidth(1.0f)
            val shownPage = view.currentPage
            Objects.requireNonNull(shownPage)
            // In single-page mode the cover gets the first-page overlay, scaled and offset with
            // the view.
            if (shownPage is CoverPage) {
                overlay.scaleX = state.scale
                overlay.scaleY = state.scale
                overlay.translationX = view.x
                overlay.translationY = view.paddingTop + state.offsetY
                overlayPage = WebPageOverlay.PAGE_0
            } else {
                val page = currentPage
                if (page > 1 || page < pageCount - 1) {
                    overlay.visibility = View.GONE
                    return
                }
            }
        } else {
            overlayWidth = 0
        }
        // Page content is loaded again only when the overlay was hidden or moved to a different
        // page. Scrolling within a page only moves it.
        if (overlay.visibility == View.GONE || webOverlayPage != overlayPage) {
            overlay.visibility = View.VISIBLE
            webOverlayPage = overlayPage
            overlay.layoutParams.width = overlayWidth
            overlay.loadPageContent(overlayPage)
        }
    }

    /**
     * Translates the pages in the render view's slots on an I/O thread. Without a network
     * connection or a reachable service, it runs in limited mode, and only if the reader
     * configuration allows offline translation. Preview issues are never translated.
     */
    fun translateVisiblePages() {
        val online = NetworkUtils.isConnected()
        val limited = !(online && serviceReachability.isReachable())
        if (limited && !appConfiguration!!.reader.translateOffline) {
            return
        }
        if (appConfiguration!!.features.translationEnabled && !issue!!.isPreview) {
            val pages = ArrayList<PageInfo>()
            val slots = renderView!!.displayBox.getSlots()
            for (slot in slots) {
                val page = slot.page
                if (page != null) {
                    pages.add(page)
                }
            }
            val actions = ArrayList<Completable>()
            val item = issue!!
            actions.add(Completable.fromAction(PageTranslationAction(item, limited, pages)))
            translationDisposables.add(Completable.concat(actions).subscribeOn(Schedulers.io())
                    .subscribe(TranslationCompleteAction(this), ThrowableLoggerUrlMapper.errorHandler))
        }
    }

    /**
     * The bar disappears once progress reaches 100.
     */
    fun updateDownloadProgress() {
        val item = issue
        if (item != null) {
            val progress = item.getDownloadProgress()
            downloadProgressBar!!.progress = progress
            downloadProgressBar!!.visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
    }

    /**
     * The drawer can be opened by swipe only while the page view is active. It stays locked on the
     * unzoomed cover spread of a tablet's double-page view, where the side panel is open instead.
     */
    fun updateDrawerLock() {
        var drawerEnabled = isPageViewActive()
        val view = getCurrentRenderView()
        if (currentPage == 1 && ScreenUtils.isTablet() && view != null && !view.isSinglePage() && !view.isZoomed()) {
            drawerEnabled = false
        }
        drawerLayout!!.requestDisallowInterceptTouchEvent(!drawerEnabled)
        drawerLayout!!.setDrawerLockMode(if (drawerEnabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Shows or hides the radio, smart view, listen and bookmark buttons. The bookmark button is
     * filled and tinted with the primary colour when a bookmark covering the current page belongs
     * to at least one collection.
     */
    fun updateToolbarButtons() {
        if (popupActions == null) return
        val smartViewSupported = isSmartViewSupported()
        val listenEnabled = popupActions!!.getConfig().listenEnabled
        val showListen = listenEnabled && appConfiguration!!.features.toolbarActionsEnabled
        val showBookmark = popupActions!!.getConfig().bookmarksEnabled && appConfiguration!!.features.toolbarActionsEnabled
        val toolbarView = pageToolbar!!
        val item = issue
        val radioSupported = item != null && item.isRadioSupported()
        val pages = HashSet<Int>()
        pages.add(currentPage)
        var bookmarked = false
        val layout = issue!!.layout
        if (layout != null) {
            val bookmarks = layout.getBookmarks()
            if (bookmarks != null) {
                for (bookmark in bookmarks) {
                    if (bookmark.coversPages(pages)) {
                        val collections = bookmark.collections
                        if (collections != null && collections.size > 0) {
                            bookmarked = true
                            break
                        }
                    }
                }
            }
        }
        val radioButton = toolbarView.radioButton
        var tint = R.color.colorOnSecondary
        if (radioButton != null) {
            val radioVisible = smartViewSupported && radioSupported
            radioButton.isEnabled = radioVisible
            toolbarView.radioButton.visibility = if (radioVisible) View.VISIBLE else View.GONE
            val service = AppContainer.get().serviceManager().getCurrentService()
            // The radio icon is greyed out unless the current service exists and is not
            // restricted.
            if (service != null && !service.isRestricted) {
                DrawableCompat.setTint(toolbarView.radioButton.drawable, ContextCompat.getColor(toolbarView.context, R.color.colorOnSecondary))
            } else {
                DrawableCompat.setTint(toolbarView.radioButton.drawable, ContextCompat.getColor(toolbarView.context, R.color.colorTextSecondary))
            }
        }
        val smartViewButton = toolbarView.smartViewButton
        if (smartViewButton != null && toolbarView.smartViewDivider != null) {
            if (smartViewSupported) {
                smartViewButton.visibility = View.VISIBLE
                toolbarView.smartViewDivider.visibility = View.VISIBLE
            } else {
                smartViewButton.visibility = View.GONE
                toolbarView.smartViewDivider.visibility = View.GONE
            }
        }
        val listenButton = toolbarView.listenButton
        listenButton?.visibility = if (showListen) View.VISIBLE else View.GONE
        val bookmarkButton = toolbarView.bookmarkButton
        if (bookmarkButton != null) {
            bookmarkButton.visibility = if (!showBookmark) View.GONE else View.VISIBLE
            val icon = if (bookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
            if (bookmarked) {
                tint = R.color.colorPrimary
            }
            if (showBookmark) {
                toolbarView.bookmarkButton.setImageResource(icon)
                toolbarView.bookmarkButton.setColorFilter(ContextCompat.getColor(toolbarView.context, tint))
            }
        }
    }

    override fun isDefaultToolbarEnabled(): Boolean {
        return false
    }

    fun getTopFragment(): Fragment? {
        return flowRouter!!.topFragment
    }

    fun isSinglePageMode(): Boolean {
        val view = renderView
        return view != null && view.isSinglePage()
    }

    override fun getPrimaryRouter(): RouterFragment {
        return flowRouter!!
    }

    override fun getSecondaryRouter(): RouterFragment {
        return flowRouter!!
    }

    override fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The 100 ms delay lets the page set just before the call finish rendering before the scroll.
     */
    fun scrollToArticle(article: Article?, highlight: Boolean) {
        MainHandler.get().postDelayed(ScrollToArticleTask(this, highlight, article), 100L)
    }

    /** The log tag of the reader's error consumers ([logTag]). */
    @JvmField
    val tag: String = logTag

    /** The settings under the name the reader's menu toggles use. */
    @JvmField
    val appSettings: config.Settings = settings

    /** Closes a menu or dialog of the reader as [dismissMenu] closes the action menu. */
    fun dismissDialogAndRefresh(dialog: app.dialogs.DismissibleDialog?) {
        dismissMenu(dialog as? ListPopupWindow)
    }

    /** Places the web viewer over the cover or last page again ([updateWebOverlay]). */
    fun updateWebViewerLayout() {
        updateWebOverlay()
    }

    companion object {
        /**
         * Carries an article id across recreate(). onActivityResult sets it, and the next onCreate
         * moves it into initialArticleId and clears it.
         */
        @JvmField
        var pendingArticleId: String? = null

        /** Log tag for the reader's helper classes. */
        const val TAG = "NewspaperView"

        @JvmStatic
        fun applyConfigurationLayout(view: NewspaperView) {
            val menu = view.actionMenu
            if (menu != null && menu.isShowing) {
                view.actionMenu!!.dismiss()
                view.actionMenu = null
                MainHandler.get().postDelayed(PopupDismissedTask(view, 0), 250L)
            }
            view.keepActiveMedia = true
            view.applyPageMode()
            view.keepActiveMedia = false
            view.tooltip!!.showDelayed(1000L)
            if (view.drawerLayout!!.isShown) {
                MainHandler.get().postDelayed(DrawerRefreshTask(view, 0), 250L)
            }
            view.updateNavigationPanel()
        }

        @JvmStatic
        fun getNavigationPanelWidth(): Int {
            return if (AppContainer.get().appConfiguration().reader.navigationPanelEnabled)
                AppContainer.get().context.resources.getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width)
            else
                0
        }
    }

    /** The page sliders' listener: the page picked in a slider is shown in the reader. */
    class PageListener(val view: NewspaperView) : PageSliderView.Listener {
        override fun onPageSelected(page: PageInfo) {
            if (!view.isFinishing) {
                view.syncCurrentPage(page.pageNumber)
            }
        }
    }

    inner class RenderViewListener : BaseRenderView.RenderViewCallback {
        /**
         * Shows the article popup at the tap point, for an article or, if configured, for an empty
         * area. The tapped article is highlighted and reading-map tracking is paused.
         */
        override fun onArticleClicked(article: Article?, point: PointF, line: Int) {
            if (article != null || appConfiguration!!.reader.popupOnEmptyArea) {
                val view = this@NewspaperView
                if (!view.isFinishing && view.popupActions != null) {
                    if (!view.isFinishing) {
                        val actions = view.popupActions
                        actions?.setListener(ArticlePopupListener(view, article, line))
                    }
                    view.renderView!!.setHighlightCurrentArticle(true, article)
                    view.readingMapSession!!.pause()
                    val autoTranslate: Boolean = AppContainer.get().userSettings.autoTranslate.get()
                    // When the popup's translation flag differs from the user's auto-translate
                    // setting, it becomes their logical AND, so this step can only turn
                    // translation off. Config true with auto-translate false becomes false; config
                    // false stays false.
                    if (view.popupActions!!.getConfig().translationEnabled != autoTranslate) {
                        val config = view.popupActions!!.getConfig()
                        config.translationEnabled = autoTranslate and config.translationEnabled
                        view.popupActions!!.refresh()
                    }
                    // A 1×1 view at the tap point is added to the window container and serves as
                    // the popup's anchor.
                    view.popupAnchor = View(view)
                    view.popupAnchor!!.x = point.x
                    view.popupAnchor!!.y = point.y
                    view.popupAnchor!!.layoutParams = FrameLayout.LayoutParams(1, 1)
                    view.windowContainer!!.addView(view.popupAnchor)
                    view.popupActions!!.setAnchor(view.popupAnchor)
                    view.popupActions!!.showForArticle(article, null, point.x.toInt(), point.y.toInt(), line)
                }
            }
        }

        /**
         * Acts on a link tapped on the page. Action links (matched case-insensitively) dial a
         * phone number, start an email, open a URL, or jump to a page. Article and page links jump
         * to that page, and media links open a player. Any failure is logged and reported together
         * with the issue and the link.
         */
        override fun onLinkClicked(link: Any?) {
            val view = this@NewspaperView
            try {
                if (link is ActionLink) {
                    if (link.type.equals("Phone", ignoreCase = true)) {
                        try {
                            view.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", link.primaryValue.value as String, null)))
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    } else if (link.type.equals("Email", ignoreCase = true)) {
                        try {
                            view.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", link.secondaryValue.value as String, null)))
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    } else if (link.type.equals("Url", ignoreCase = true)) {
                        val value = link.primaryValue.value as String
                        view.navigator.openUrl(view, value)
                    } else if (link.type.equals("Page", ignoreCase = true)) {
                        try {
                            // Page targets are rounded down to their spread in double-page mode
                            // (page 9 becomes 8), and the page is re-rendered only if it changed.
                            var page = (link.secondaryValue.value as String).toInt()
                            if (page > 1 && !view.isSinglePageMode()) {
                                page -= page % 2
                            }
                            if (page != view.currentPage) {
                                view.currentPage = page
                                view.issue!!.setCurrentPageNumber(page)
                                view.renderView!!.setCurrentPage(view.getCurrentPageInfo())
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                } else if (link is ArticleLink) {
                    try {
                        val article = link.getArticle()
                        var page = article.page.number
                        if (page > 1 && !view.isSinglePageMode()) {
                            page -= page % 2
                        }
                        if (page != view.currentPage) {
                            view.currentPage = page
                            view.issue!!.setCurrentPageNumber(page)
                            view.renderView!!.setCurrentPage(view.getCurrentPageInfo())
                            // Scrolling to the article happens only when the page changed. A link
                            // to an article on the current page does not scroll.
                            view.renderView!!.scrollToArticle(article)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                } else if (link is PageLink) {
                    try {
                        var page = link.page
                        if (page > 1 && !view.isSinglePageMode()) {
                            page -= page % 2
                        }
                        if (page != view.currentPage) {
                            view.currentPage = page
                            view.issue!!.setCurrentPageNumber(page)
                            view.renderView!!.setCurrentPage(view.getCurrentPageInfo())
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                } else if (link is Article) {
                    view.openArticle(link)
                } else if (link is PlaybackEvent) {
                    view.openMediaLink(link)
                }
            } catch (e: Throwable) {
                Timber.e(e)
                view.errorHandler.report(Throwable(e.message + " newspaper=" + view.issue + "  Link=" + link))
            }
        }

        /**
         * Runs when the render view settles on a page. It keeps the issue's page in step, marks
         * the page viewed, refreshes the reading map, media and translation, and records page
         * views. For a double spread with both halves filled, the next page is recorded too, so
         * the spread 4/5 counts pages 4 and 5.
         */
        override fun onPageChanged(page: PageInfo?) {
            if (page == null) {
                return
            }
            val view = this@NewspaperView
            val pageChanged = view.currentPage != page.number
            view.currentPage = page.number
            // The issue keeps the page too: the page sliders follow it, and the issue opens there next time.
            issue!!.setCurrentPageNumber(page.number)
            page.markViewed()
            updateReadingMap()
            releaseMedia()
            pageToolbar!!.setDoublePageState(!isSinglePageMode())
            customProfileTracker.trackPageView(page.number, issue!!.getIssueInfo())
            val current = renderView
            if (current is DoublePageNewspaperView && !current.displayBox.isLeftEmpty()
                    && !renderView!!.displayBox.isRightEmpty()) {
                customProfileTracker.trackPageView(page.number + 1, issue!!.getIssueInfo())
            }
            translateVisiblePages()
            val controller = pdfController
            if (controller != null) {
                // If the PDF controller does not have the page yet, the controls stay up with
                // auto-hide cancelled. Otherwise a turn on a phone hides them at once, and any
                // other case schedules auto-hide after 3 s.
                if (controller.getPage(currentPage, false) == null) {
                    showControls(true)
                    MainHandler.get().removeCallbacks(autoHideTask)
                } else if (pageChanged && !ScreenUtils.isTablet()) {
                    hideControls()
                } else {
                    MainHandler.get().postDelayed(autoHideTask, 3000L)
                }
            }
            if (pageChanged) {
                val panel = navigationPanel
                panel?.collapse()
                updateToolbarButtons()
                analyticsTracker.trackPageChanged(issue)
                // Only the page the reader stops on gets a dwell task. Tasks from earlier pages
                // are removed before the new one is posted after the configured delay.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(PageDwellTask(this@NewspaperView, 1), appConfiguration!!.reader.pageDwellDelay)
            }
            inputMethodManager!!.hideSoftInputFromWindow(contentContainer!!.windowToken, 0)
        }
    }

    /**
     * When article details close, the reader's title and toolbars return to the page view's.
     */
    open inner class ActivityDrawerListener : ArticleDetailsListener() {
        override fun onClosed() {
            setTitle(screenTitle)
            updateToolbars()
        }
    }
}
