/*
 * Shows a popup of actions for an article, a page or a selection, and starts the sign-in and
 * save-to-collection flows those actions need. showArticle, showMenu, setLoading and updateState
 * all call buildMenu, and showForArticle reaches it through showArticle. buildMenu picks items
 * from menuOptions and its flags, then shows them in a CreatePageSetContextView or a plain
 * ListView. Actions that need an authorized user go into deferredQueue, which runs when an
 * AuthorizationEvent arrives and drops them when sign-in request 20004 is cancelled. Network
 * results are kept in disposables, and collectionItems and settingsJson feed the dialog that
 * showPopup opens.
 */
package app.articledetails

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ListView
import androidx.appcompat.view.ContextThemeWrapper
import app.account.AuthorizationEvent
import app.menu.ActionItem
import app.actions.ActionItemAdapter
import app.actions.ArticleAction
import popup.ToggleActionItem as PageSetStatus
import app.api.SocialApi
import app.collectiondialog.SaveToCollectionDialog
import app.collections.CollectionsRepository
import app.common.AuthUtils
import app.common.FontSizeClickListener
import config.AppConfiguration
import app.di.AppContainer
import bus.EventBus
import article.media.Article
import article.media.Issue
import navigation.AppComponentProvider
import app.ui2.NetworkUtils
import model.ArticleDownloadInfo as CollectionItem
import comments.Comment
import pages.PageSet
import app.pagesets.PageSetUtils
import app.pagesetsave.PageSetSaveHandler
import app.catalog2.ResultConsumer
import app.di.getComponent
import events.PaymentState
import app.popup.PopupActionListener
import app.popup.SmartPopupActionsConfig as PopupActionsConfig
import app.articledetails.SmartPopup
import app.utils.DeferredActions
import app.votes.VoteClickListener
import app.widget.BasePopupWindow
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.ActivityResultDispatcher
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.newspaperview.ThrowableLoggerUrlMapper
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * The window is built on a themed wrapper of context, and themedContext is a second wrapper with
 * the same style; strings, views and the activity lookup all go through themedContext.
 */
open class ArticleDetailsPresenter(context: Context, articleAdapterCallback: ArticleViewType?, defaultSource: Issue?, service: Service, config: PopupActionsConfig?) : BasePopupWindow(
    ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
), SmartPopup, ActivityResultDispatcher.Listener {
    @JvmField val themedContext: ContextThemeWrapper
    /**
     * Collections JSON from the latest collections request. It is passed to SaveToCollectionDialog
     * and PageSetSaveHandler and stays null until a request has stored a value.
     */
    @JvmField var settingsJson: JsonElement? = null
    /**
     * Holds actions waiting for sign-in. showPopup and handleAction fill it, and the
     * AuthorizationEvent subscription runs it.
     */
    val deferredQueue = DeferredActions()
    /**
     * Read at each use, so a setService call affects requests and dialogs started after it.
     */
    @JvmField var service: Service
    /**
     * Decides which kinds of action buildMenu may add; each item also needs its own runtime
     * condition.
     */
    var menuOptions: PopupActionsConfig
    /**
     * The issue used for sharing and page-set saves when no article is given.
     */
    var defaultSource: Issue?
    var dateFormat: SimpleDateFormat
    /**
     * Set by inject at the start of init; buildMenu and showPopup read its collections flags.
     */
    @Inject
    lateinit var appConfig: AppConfiguration
    @Inject
    lateinit var collectionRepository: CollectionsRepository
    /**
     * Holds the save entry from the latest buildMenu call that added one.
     */
    var saveCollectionItem: PageSetStatus? = null
    /**
     * Collects the network subscriptions started by buildMenu and showPopup.
     */
    @JvmField var disposables: CompositeDisposable
    /**
     * Must be set through setActionListener before an article click in the preview or the
     * settings-only shortcut, because both assert it non-null. close clears it.
     */
    @JvmField var presenter: PopupActionListener? = null
    /**
     * When set, buildMenu places the popup at this view's screen position instead of at the tap
     * point.
     */
    @JvmField var anchorView: View? = null
    var dataSource: ArticleViewType?
    @JvmField var collectionItems: ArrayList<CollectionItem>? = null

    /**
     * Injection runs first, so appConfig and collectionRepository exist before the subscriptions
     * below can call back into this popup.
     */
    init {
        AppContainer.getInstance().getComponent().inject(this)
        this.menuOptions = config ?: PopupActionsConfig(service)
        this.service = service
        themedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
        this.defaultSource = defaultSource
        // The date pattern comes from a string resource and is formatted with the device locale.
        dateFormat = SimpleDateFormat(themedContext.getString(R.string.date_format_2), Locale.getDefault())
        this.dataSource = articleAdapterCallback
        disposables = CompositeDisposable()
        // With outside touches, touch and focus enabled, the popup takes input and closes when the
        // user taps elsewhere.
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        setOnDismissListener(PopupDismissListener(this))
        // When an AuthorizationEvent is delivered, the event's class is passed to
        // deferredQueue.run. observeOn puts that run on the main thread, where the queued actions
        // open screens and dialogs.
        EventBus.INSTANCE.observe(AuthorizationEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> deferredQueue.run(event.javaClass) }
        // A payment state change may switch the service the actions run against; the actions
        // waiting for it then run (ResultConsumer's popup kind).
        EventBus.INSTANCE.observe(PaymentState::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(1, this))
    }

    /**
     * Replaces the popup content with a comments thread for article, opened at topComment, and
     * shows it centred over the activity's content view.
     */
    override fun showPreview(article: Article?, topComment: Comment?) {
        val commentsThreadView: CommentsThreadView = CommentsThreadView(ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_Light_DarkActionBar), null)
        contentView = commentsThreadView
        commentsThreadView.setListener(object : CommentsThreadView.Listener {
            override fun onSignInRequired() {
                AppContainer.getInstance().getCacheManager().openSignIn(themedContext)
            }

            override fun onArticleClicked(article: Article) {
                presenter!!.openArticle(article.getId(), article.threadId)
            }

            override fun dismiss() {
                this@ArticleDetailsPresenter.dismiss()
            }
        })
        // On tablets the width is capped at both 700dp and the screen's shorter side, and the
        // height wraps. For example, density 2 on a 1200x1920 screen gives min(1400, 1200) = 1200
        // px. Phones use -1 (MATCH_PARENT) for both sides.
        if (ScreenUtils.isTablet()) {
            val point: Point = ScreenUtils.getScreenSize(themedContext)
            val min = Math.min(point.x, point.y)
            width = Math.min((700 * ScreenUtils.density).toInt(), min)
            height = -2
        } else {
            width = -1
            height = -1
        }
        showAtLocation(
            AppComponentProvider.getActivity(themedContext).findViewById<View>(android.R.id.content),
            Gravity.CENTER,
            0, 0
        )
        commentsThreadView.bind(service, article, topComment)
    }

    override fun showMessage(message: String?) {
        throw RuntimeException("User Html based SmartPopup implementation")
    }

    /**
     * Help and text view are on and settings are off. The last argument becomes buildMenu's
     * isLoading, which gates the translate entry, so translate is offered only for an article that
     * has an issue. errorCode travels on as the page id for save and share.
     */
    override fun showArticle(article: Article?, pageSet: PageSet?, x: Int, y: Int, errorCode: Int) {
        val z = article != null
        buildMenu(article, pageSet, true, false, true, x, y, errorCode, true, z, article != null && article.issue != null)
    }

    override fun setActionListener(listener: PopupActionListener?) {
        presenter = listener
    }

    /**
     * With no article, help, settings or text view, every article-bound item is skipped. Only
     * translate (when webView is true) and font size can be added, and the popup still shows if
     * the create-page-set view applies.
     */
    override fun setLoading(webView: Boolean) {
        buildMenu(null, null, false, false, false, 0, 0, 0, false, true, webView)
    }

    override fun getConfig(): PopupActionsConfig {
        return menuOptions
    }

    override fun showView(anchorView: View?) {
        this.anchorView = anchorView
    }

    /**
     * Arguments map by position, not by name. selectionCount and selectedPagesCount become the x
     * and y used when no anchor is set. selectedArticlesCount becomes the page id for share and
     * the page-set view, supportsTtsScrolling decides whether share is offered, and isPageSet
     * becomes the TTS flag.
     */
    override fun updateState(selectionCount: Int, selectedPagesCount: Int, selectedArticlesCount: Int, isWidgetSupported: Boolean, supportsTtsScrolling: Boolean, isPageSet: Boolean) {
        buildMenu(null, null, true, isWidgetSupported, supportsTtsScrolling, selectionCount, selectedPagesCount, selectedArticlesCount, isPageSet, false, false)
    }

    override fun accept(articles: Any?) {
        articles as List<*>?
    }

    /**
     * Collects the items allowed by menuOptions and the flags, shows them, and starts the
     * article's network lookups. The actions list is also handed to PageSetSavedUpdater, whose
     * callback arrives on the main thread after this method has returned.
     */
    fun buildMenu(article: Article?, pageSet: PageSet?, helpVisible: Boolean, showSettings: Boolean, hasTextView: Boolean,
                  x: Int, y: Int, errorCode: Int, supportsTtsScrolling: Boolean, hasLiveArticle: Boolean, isLoading: Boolean) {
        val activity = AppComponentProvider.getActivity(themedContext)
        // A missing or finishing activity gets no menu, since showAtLocation needs a live window.
        if (activity == null || activity.isFinishing) return
        val resources = themedContext.resources
        val actions = ArrayList<ActionItem>()
        if (article != null) {
            // Online, the article's collections and all collections are fetched together and
            // combined by CollectionsResponseHandler.
            if (NetworkUtils.isConnected()) {
                disposables.add(Single.zip(
                    collectionRepository.getArticleCollections(service, article.getId()),
                    collectionRepository.getCollections(service),
                    CollectionsResponseHandler(this)
                ).ignoreElement().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PageSetSavedUpdater(this, article, actions, resources)))
            } else if (CollectionsRepository.isCacheExpired("collections_cache", 0L)) {
                // Offline with an expired cache entry, only the collections list is requested and
                // stored in settingsJson. A failure is logged, and the menu is built anyway.
                disposables.add(collectionRepository.getCollections(service).subscribe(Consumer { collections -> settingsJson = collections },
                    Consumer<Throwable> { e -> Log.e("SmartPopupWindow", "Collections request failed", e) }))
            }
        }
        if (menuOptions.showPageView && article != null) {
            val pageViewItem = ActionItem(0, R.drawable.ic_pageview, resources.getString(R.string.page_view), null,
                OptionOneChoice(this, article))
            // Page view also works offline when the article's issue is in the local store.
            pageViewItem.enabled = NetworkUtils.isConnected() || article.issue?.let { AppContainer.getInstance().getLocalStore().findIssue(it.getIssueId()) } != null
            actions.add(pageViewItem)
        }
        if (menuOptions.showTextView && article != null) {
            actions.add(ActionItem(0, R.drawable.ic_textview, resources.getString(R.string.text_view), null,
                OptionTwoChoice(this, article)))
        }

        Log.v("SmartPopupWindow", "Translate config: " + menuOptions.showTranslate + ", allow translate:" + isLoading)

        // Translate uses isLoading as its permission flag; when there is no article, its listener
        // receives null.
        if (menuOptions.showTranslate && isLoading) {
            val translateAction = ActionItem(0, R.drawable.ic_translate_black_24dp,
                themedContext.getString(R.string.translate), null,
                OptionThreeChoice(this, article))
            translateAction.dimmed = true
            translateAction.enabled = NetworkUtils.isConnected()
            actions.add(translateAction)
        }

        if (menuOptions.showComments && article != null) {
            val commentsItem = ActionItem(0, R.drawable.ic_comment, resources.getString(R.string.comments), null,
                CommentsClickListener(this, article))
            commentsItem.dimmed = true
            commentsItem.enabled = article.isCommentsEnabled() && NetworkUtils.isConnected()
            actions.add(commentsItem)
        }

        if (menuOptions.showSave && article != null) {
            // A checkable entry whose check mark shows whether the article is already saved. Its
            // ArticleAction carries errorCode as its only page id.
            val saveItem = PageSetStatus(resources.getString(R.string.save_to_collection), "",
                object : ArticleAction(article, pageSet, SaveIdSet(errorCode)) {
                    override fun onClick() {
                        this@ArticleDetailsPresenter.dismiss()
                        // Dismisses first, then starts the save flow, which may queue the save and
                        // ask for sign-in.
                        showPopupForSave(this.article, this.pageIds, this.pageSet)
                    }
                })
            saveCollectionItem = saveItem
            saveItem.setChecked(article.isSaved())
            saveItem.dimmed = true
            saveItem.enabled = NetworkUtils.isConnected()
            actions.add(saveItem)
        }

        if (menuOptions.showListen && helpVisible) {
            val ttsItem = ActionItem(0, R.drawable.ic_volume_up_black_24dp,
                resources.getString(R.string.btn_listen), null,
                ListenClickListener(this, article))
            // With offline speech the listen item works without a network and is not dimmed;
            // otherwise it needs a connection.
            ttsItem.dimmed = !AppContainer.getInstance().getSettings().isTtsOffline()
            ttsItem.enabled = NetworkUtils.isConnected() || AppContainer.getInstance().getSettings().isTtsOffline()
            actions.add(ttsItem)
        }

        if (menuOptions.showShare && hasTextView) {
            // Sharing with no article, that is a page, is offered only when page-set creation is
            // enabled.
            if (article != null || appConfig.collections.createPageSetEnabled) {
                val shareItem = ActionItem(R.drawable.ic_share_black_24dp, resources.getString(R.string.btn_share),
                    object : ArticleAction(article, pageSet, ShareIdSet(errorCode)) {
                        override fun onClick() {
                            this@ArticleDetailsPresenter.dismiss()
                            handleAction(this)
                        }
                    })
                shareItem.dimmed = true
                shareItem.enabled = NetworkUtils.isConnected()
                actions.add(shareItem)
            }
        }

        if (menuOptions.showCopy && article != null) {
            actions.add(ActionItem(0, R.drawable.ic_copy, resources.getString(R.string.menu_copy), null,
                CopyClickListener(this, article)))
        }

        if (menuOptions.showFontSize && hasLiveArticle) {
            actions.add(ActionItem(0, R.drawable.am_font, resources.getString(R.string.btn_font_size), null,
                FontSizeClickListener(this)))
        }

        if (article != null && menuOptions.showVote) {
            actions.add(ArticleVoteItem(article))
        }

        if (showSettings) {
            actions.add(ActionItem(0, R.drawable.ic_settings_black_24dp, resources.getString(R.string.main_settings),
                null, { presenter?.openSettings() }))
        }

        val activity2 = AppComponentProvider.getActivity(themedContext)
        // The popup appears when there is at least one item, or when the create-page-set view
        // applies even with no items.
        if (activity2 != null && !activity2.isFinishing && (!actions.isEmpty() || menuOptions.showSave && appConfig.collections.createPageSetEnabled)) {
            // A settings entry alone opens the settings directly instead of a one-item popup
            if (actions.size == 1 && actions[0].icon == R.drawable.ic_settings_black_24dp) {
                presenter!!.openSettings()
            } else {
                // The page-set view shows the items next to the page-set controls. Its last flag
                // needs both supportsTtsScrolling and enabled collections.
                if (menuOptions.showSave && appConfig.collections.createPageSetEnabled) {
                    val createPageSetContextView = CreatePageSetContextView(
                        themedContext, actions, defaultSource, errorCode, pageSet,
                        CreatePageSetListener(this),
                        service, supportsTtsScrolling && appConfig.collections.enabled
                    )
                    contentView = createPageSetContextView
                } else {
                    val listView = ListView(themedContext)
                    listView.contentDescription = themedContext.getString(R.string.text_view_feed_tools_more_list_view_content_description)
                    listView.adapter = ActionItemAdapter(themedContext, actions)
                    contentView = listView
                }
                // The width is a fixed 320dp, for example 640 px at density 2. With no anchor the
                // popup is centred horizontally on x, so a tap at x=500 puts its left edge at 180.
                val popupWidth = (320 * ScreenUtils.density).toInt()
                width = popupWidth
                height = -2
                val view = anchorView
                // An anchor puts the popup's top-left corner at the anchor's top-left corner on
                // screen.
                if (view != null) {
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    showAtLocation(view, Gravity.TOP or Gravity.START, location[0], location[1])
                } else {
                    showAtLocation(AppComponentProvider.getActivity(themedContext).findViewById<View>(android.R.id.content),
                        Gravity.NO_GRAVITY, x - popupWidth / 2, y)
                }
            }
        }

        // Social info is requested on each online build for an article, after the popup has been
        // shown.
        if (article != null && NetworkUtils.isConnected()) {
            val articleUrl = article.getId()
            disposables.add(SocialApi.getSocialInfo(service, articleUrl)
                .subscribe(SocialInfoConsumer.INSTANCE, SocialErrorConsumer.INSTANCE))
        }
    }

    /**
     * Duplicate ids collapse into one, and an empty collection gives an empty set.
     */
    fun toIdSet(collection: Collection<CollectionItem>): Set<String> {
        val ids = HashSet<String>(collection.size)
        for (item in collection) {
            ids.add(item.id)
        }
        return ids
    }

    /**
     * Rebuilds collectionItems from array and names each item by looking up its id in collections;
     * an id missing from collections leaves a null name. Each element of collections needs string
     * id and name fields, or the read fails.
     */
    override fun updateCollections(array: JsonArray, collections: JsonElement) {
        val collectionsJsonArray = collections.asJsonArray
        val nameMap = HashMap<String, String>()
        for (i in 0 until collectionsJsonArray.size()) {
            val collection = collectionsJsonArray.get(i).asJsonObject
            nameMap[collection.get("id").asString] = collection.get("name").asString
        }
        val items = collectionItems
        // An existing list is cleared and refilled in place, so anyone holding the old reference
        // sees the new contents.
        if (items == null) {
            collectionItems = ArrayList()
        } else {
            items.clear()
        }
        for (i in 0 until array.size()) {
            val item = CollectionItem(array.get(i).asJsonObject)
            item.name = nameMap[item.id]
            collectionItems!!.add(item)
        }
    }

    override fun refresh() {}

    /**
     * If the page-set service is not logged in and the user can neither save nor is authorized,
     * the request is queued, and sign-in opens for result 20004 when transient is true. Otherwise
     * a collection dialog opens, or, with collections disabled, the article is saved directly.
     */
    fun showPopup(article: Article?, actionIds: Set<Int>?, pageSet: PageSet?, transient: Boolean?) {
        val pageSetService = pageSet?.service
        if ((pageSetService == null || !pageSetService.isLoggedIn()) && !PageSetUtils.canSave(service) && !AuthUtils.isAuthorized(service)) {
            // Not signed in: queue the save and ask the user to sign in
            deferredQueue.add(TranslationLoader(this, article, actionIds, pageSet))
            // transient must be non-null here; false queues the save without opening sign-in.
            if (transient!!) {
                val cacheManager = AppContainer.getInstance().getCacheManager()
                val routerHost = AppComponentProvider.findRouterHost(themedContext)
                cacheManager.openSignInForResult(routerHost?.getRouterFragment(), 20004)
            }
            return
        }
        if (appConfig.collections.enabled) {
            // The saved-collection ids come from the page set when it has collections, else from
            // collectionItems, and otherwise stay null.
            var saveIdSet: Set<String>? = null
            val pageSets = pageSet?.collections
            if (pageSet != null && pageSets != null) {
                saveIdSet = toIdSet(pageSets)
            } else {
                val items = collectionItems
                if (items != null) {
                    saveIdSet = toIdSet(items)
                }
            }
            // An article gets a dialog with its own collection ids. A page selection gets one
            // whose saveHandler saves the pages in actionIds, which must then be non-null.
            val dialog: Dialog = if (article != null) {
                SaveToCollectionDialog(themedContext, service, settingsJson,
                    article.collectionIds, article)
            } else {
                SaveToCollectionDialog(themedContext, service, saveIdSet).apply {
                    saveHandler = PageSetSaveHandler(service, this@ArticleDetailsPresenter.defaultSource,
                        HashSet(actionIds!!), pageSet, settingsJson, saveIdSet)
                }
            }
            dialog.show()
        } else if (article != null) {
            disposables.add(
                PageSetUtils.saveArticle(service, article, SaveArticleCallback(article)).subscribe(SaveSuccessConsumer.INSTANCE,
                    ThrowableLoggerUrlMapper.INSTANCE))
        }
    }

    fun showPopupForSave(article: Article?, articleActionIds: Set<Int>?, pageSet: PageSet?) {
        showPopup(article, articleActionIds, pageSet, true)
    }

    override fun close() {
        presenter = null
    }

    /**
     * A page set whose service is logged in is shared as a page set. Otherwise sharing needs
     * authorization, and then shares the article with its issue, or with defaultSource when there
     * is no article.
     */
    fun handleAction(action: ArticleAction) {
        val pageSet = action.pageSet
        val articles = action.article
        val articleActionIds = action.pageIds
        if (pageSet != null && pageSet.service?.isLoggedIn() == true) {
            AppContainer.getInstance().sharingHelper.sharePageSet(AppComponentProvider.getActivity(themedContext), pageSet)
            return
        }

        if (!AuthUtils.isAuthorized(service)) {
            // After sign-in, handleAction runs again and repeats every check, using the service
            // current at that time.
            deferredQueue.add(Runnable { handleAction(action) })
            AppContainer.getInstance().getCacheManager().openSignIn(themedContext)
            return
        }

        val source = if (articles != null) articles.issue else defaultSource
        AppContainer.getInstance().sharingHelper.share(AppComponentProvider.getActivity(themedContext),
            service, articles, source, null, articleActionIds)
    }

    /**
     * Request 20004 is the sign-in started by showPopup, and a cancel removes the actions queued
     * for AuthorizationEvent. Request 30001 with data hands the picked image URI to the comment
     * editor, but only while a comments thread is the popup content.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 20004) {
            if (resultCode == Activity.RESULT_CANCELED) {
                deferredQueue.remove(AuthorizationEvent::class.java)
            }
        } else if (requestCode == 30001 &&
            data != null && data.data != null
        ) {
            val contentView = contentView
            if (contentView is CommentsThreadView) {
                contentView.commentEditor.setImage(data.data)
            }
        }
    }

    /**
     * The vote entry is drawn from its own layout instead of an icon and label, and its listener
     * receives the item itself along with article.
     */
    inner class ArticleVoteItem : ActionItem {
        constructor(article: Article) {
            id = 0
            layoutRes = R.layout.article_vote_control
            colorRes = R.color.colorSecondary
            clickListener = VoteClickListener(this, article)
        }
    }

    /**
     * A one-element set of page ids for the save action; buildMenu fills it with errorCode.
     */
    class SaveIdSet(i: Int) : HashSet<Int>() {
        init {
            add(i)
        }
    }

    /**
     * A one-element set of page ids for the share action, filled from errorCode the same way.
     */
    class ShareIdSet(i: Int) : HashSet<Int>() {
        init {
            add(i)
        }
    }

    override fun getService(): Service = service

    override fun setService(service: Service) {
        this.service = service
    }

    /**
     * This is the same queue the AuthorizationEvent subscription runs, so actions added through it
     * also wait for sign-in.
     */
    override fun getEventQueue(): DeferredActions = deferredQueue

    override fun getSettingsJson(): JsonElement? = settingsJson

    override fun setSettingsJson(settings: JsonElement?) {
        settingsJson = settings
    }

    /**
     * Never returns null; without a listener it returns an empty PopupActionListener
     * implementation.
     */
    override fun getDismissListener(): PopupActionListener = presenter ?: object : PopupActionListener {}

    override fun setAnchor(anchor: View?) {
        anchorView = anchor
    }

    /** The page's menu at (x, y): listen, share of the page and, with [showMenu], the settings. */
    override fun showMenu(x: Int, y: Int, page: Int, showMenu: Boolean, showLike: Boolean, showWriteToUs: Boolean) {
        // page reaches buildMenu as errorCode, so share and the page-set view act on that page.
        buildMenu(null, null, true, showMenu, true, x, y, page, false, false, false)
    }

    /** The actions of [article] tapped at (x, y); [line] goes where showArticle takes the page. */
    override fun showForArticle(article: Article?, source: Any?, x: Int, y: Int, line: Int) {
        showArticle(article, null, x, y, line)
    }

    companion object {
        const val defaultValue = 0
    }
}
