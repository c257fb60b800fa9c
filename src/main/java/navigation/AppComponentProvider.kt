package navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.di.AppContainer
import app.bookstore.NewspaperOpenHelper
import app.listeners2.BaseReaderActivity
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.account.DeviceAuthorizer
import app.dispatch.IssueItem
import app.factories.AuthorizationFragment
import app.popup2.NavigationCallback
import app.popup2.PopupFragment
import app.profile.ProfileFragment
import article.media.Article
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import fragments.BaseFragment
import logging.Log2
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's navigator: it turns "open this" requests into Intents for the app's own screens (the
 * home screen, the launcher HomeActivity, and the reader NewspaperView; the sign-in screen and the profile) and for
 * outside apps (web links). Screens this build does not contain (payment, search results, issue lists, article
 * list, book details) are not opened: those requests are only logged.
 */
class AppComponentProvider(context: Context) {

    /** The application context the Intents are built with. */
    val context: Context = context.applicationContext ?: context

    // ---- Intents for the app's own activities ----

    /** The reader Intent for the item; NewspaperView looks the issue up again by its "issue_id". */
    fun intentFor(item: IssueItem): Intent {
        val intent = Intent(context, NewspaperView::class.java)
        intent.putExtra("issue_id", item.issueId)
        return intent
    }

    fun getReaderIntent(item: IssueItem): Intent = intentFor(item)

    /**
     * The Intent for the home screen (the launcher activity, HomeActivity), which holds the
     * library; null if the package has no launcher activity.
     */
    fun libraryIntent(): Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)

    /** The purchase screen is not in this build, so there is no Intent for it. */
    fun createPurchaseIntent(): Intent? {
        missing("purchase", null)
        return null
    }

    // ---- issues ----

    /**
     * Opens the issue of the publication cid on the day date ("yyyyMMdd") in the reader, when the
     * library holds it; from the router fragment with requestCode when that is 0 or more. An issue
     * not in the library is ordered first (NewspaperOpenHelper), which opens it once delivered.
     */
    fun openIssue(router: Fragment?, cid: String?, sourceId: String?, date: String?, requestCode: Int) {
        openIssue(router, cid, parseDay(date), requestCode)
    }

    fun openIssue(router: Fragment?, cid: String?, serviceName: String?, date: Date?) {
        openIssue(router, cid, date, -1)
    }

    fun navigateToIssue(router: Fragment?, cid: String?, sourceId: String?, date: String?, serviceName: String?) {
        openIssue(router, cid, parseDay(date), -1)
    }

    private fun openIssue(router: Fragment?, cid: String?, date: Date?, requestCode: Int) {
        val item = AppContainer.getInstance().getAccountManager().find(cid, date)
        val host = router?.activity
        if (item == null && host is BaseReaderActivity && cid != null) {
            NewspaperOpenHelper.openNewspaper(host, NewspaperInfo.create(cid, date), false, false)
            return
        }
        if (item == null || host == null) {
            Log2.tag(TAG).log("Issue %s of %s is not in the library, or there is no screen to open it from", cid, date)
            return
        }
        val intent = intentFor(item)
        if (requestCode >= 0) {
            router.startActivityForResult(intent, requestCode)
        } else {
            host.startActivity(intent)
        }
    }

    /**
     * An order's "Sign in" (the account dialog of OrderHelper answered with its issue): the sign-in
     * screen over the activity's main router.
     */
    fun showIssues(activity: Activity?, response: GetIssuesResponse?) = openSignIn(getMainRouter(activity), false, -1)

    /** An order's "Sign up": the sign-in screen's registration page from [router]. */
    fun showIssuesInFragment(router: Fragment?, response: GetIssuesResponse?, single: Boolean) = openSignIn(router, true, -1)

    /** The issues an order from an article's details answered: the issues screen shows them. */
    fun handleIssues(context: Context?, response: GetIssuesResponse?) = showIssues(findActivity(context), response)

    /** An order from an article's details that was not completed: its issues in a dialog of [router]. */
    fun handleIssuesError(router: Fragment?, response: GetIssuesResponse?, single: Boolean) =
        showIssuesDialog(router, response, single)

    fun showIssuesDialog(router: Fragment?, response: GetIssuesResponse?, single: Boolean) = openSignIn(router, true, -1)

    fun openIssues(activity: Activity?, response: GetIssuesResponse?) = showIssues(activity, response)

    // ---- the reader's own requests ----

    /** The arguments of the issue's article list. */
    fun createIssueArticlesArgs(title: String?, cid: String?, edition: String?, serviceName: String?,
                                fromIssue: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("cid", cid)
        bundle.putString("edition", edition)
        bundle.putString("service_name", serviceName)
        bundle.putBoolean("from_issue", fromIssue)
        return bundle
    }

    fun openArticleList(router: Fragment?, args: Bundle?, requestCode: Int) = missing("article list", args)

    /** Opens [article]'s details in the activity's main router; [source] is the list it came from, when it is one. */
    fun openArticle(activity: Activity?, article: Article?, source: Any?, fromPage: Boolean, extra: Any?) =
        openArticleDetails(getMainRouter(activity), article, source)

    /** Rich media links are web pages: they open in the browser. */
    fun openRichMedia(activity: Activity?, url: String?) {
        openUrl(activity, url)
    }

    /** Opens a link (e.g. a gift's direct link) titled [title]; it opens as in [openUrl]. */
    fun open(activity: Activity?, title: String?, url: String?) {
        openUrl(activity, url)
    }

    /** Opens the link in the app that handles it (a browser for web links). */
    fun openUrl(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) {
            Log2.tag(TAG).log("No context or no URL to open")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log2.tag(TAG).error(e, "No app opens %s", url)
        }
    }

    // ---- screens this build does not contain ----

    fun showFragment(fragment: Fragment?) = missing("fragment", fragment)

    /** The payment options of an order ([args]: the get-issues reply and the order's flags) in [router]. */
    fun showPayment(router: Fragment?, args: Bundle?) {
        val fragment = purchase.PaymentOptionsFragment()
        fragment.arguments = args
        show(router, fragment, "payment")
    }

    /** Makes the sign-in screens a payment opens. */
    class AuthorizationFactory {
        /** The sign-in screen with [args] (a payment's "return_to_payment" and "requestForResult"). */
        fun createAuthorization(args: Bundle): app.popup2.AuthorizationDialog {
            val screen = AuthorizationFragment()
            screen.requestCode = args.getInt("requestForResult", -1)
            screen.args.putAll(args)
            return screen
        }
    }

    val authorizationFactory = AuthorizationFactory()

    fun showPaymentScreen(activity: Activity?, args: Bundle?, requestCode: Int) = missing("payment", args)

    fun openPurchase(context: Context?) = missing("purchase", null)

    fun openSearchResults(router: Fragment?, intent: Intent?) = missing("search results", intent?.extras)

    fun openSignIn(context: Context?) = openSignIn(getMainRouter(context), false, -1)

    fun openSignInForResult(router: Fragment?, requestCode: Int) = openSignIn(router, false, requestCode)

    fun showSignIn(router: Fragment?, register: Boolean, fromPayment: Boolean, args: Bundle?) = openSignIn(router, register, -1)

    fun showRegistration(router: Fragment?, args: Bundle?, requestCode: Int) = openSignIn(router, true, requestCode)

    fun showAuthorization(router: Fragment?, args: Bundle?, requestCode: Int) = openSignIn(router, false, requestCode)

    /**
     * The sign-in screen (its registration page with [register]) in a popup over the main router;
     * a [from] fragment that takes results gets the screen's result, answering [requestCode].
     */
    private fun openSignIn(from: Fragment?, register: Boolean, requestCode: Int) {
        val screen = AuthorizationFragment()
        screen.requestCode = requestCode
        screen.setCustomTargetController(from as? NavigationCallback)
        screen.args.putInt(AuthorizationFragment.ARG_PAGE, if (register) 2 else 0)
        showPopup(from, screen)
    }

    /** Shows [fragment] as the root of a popup's own router over the main router of [from]'s activity. */
    fun showPopup(from: Fragment?, fragment: BaseFragment) {
        val router = (from as? RouterFragment)?.takeIf { it.activity != null } ?: getMainRouter(from?.activity)
        if (router == null) {
            missing("popup", fragment)
            return
        }
        val popup = PopupFragment()
        popup.topBaseFragment = fragment
        router.openFragment(popup)
    }

    /** A device check or sign-in run for the screens of [activity]. */
    fun createComponent(activity: Activity): DeviceAuthorizer = DeviceAuthorizer(activity, false)

    fun createAuthorizer(activity: Activity): DeviceAuthorizer = createComponent(activity)

    /** The books the navigator opens, on the current service's bookstore. */
    val bookManager: app.bookstore.BookManager by lazy {
        app.bookstore.ProviderFactory({ books.BooksRepository() }, { AppContainer.getInstance().getServiceManager() })
            .get() as app.bookstore.BookManager
    }

    /**
     * Opens the book of [args]' "book_id" from the store under its licence (the book details
     * screen is not in this build): the store's record of the book, then [bookManager]'s open.
     */
    fun openBookDetails(router: Fragment?, args: Bundle?) {
        val cid = args?.getString("book_id")
        val activity = router?.activity
        if (cid == null || activity == null) {
            missing("book details", args)
            return
        }
        bookDisposables.add(
            bookManager.booksRepository.getBook(cid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ book ->
                    bookManager.openBook(book, false, activity, router as? RouterFragment, { openPurchase(activity) }, bookDisposables)
                }, { app.bookstore.BookManager.handleError(bookManager, activity, router as? RouterFragment ?: RouterFragment(), it) })
        )
    }

    private val bookDisposables = io.reactivex.disposables.CompositeDisposable()

    fun showDialog(router: Fragment?, args: Bundle?) = missing("dialog", args)

    fun showDialog(router: Fragment?) = showDialog(router, null)

    /** The same as [showDialog]. */
    fun openDialog(router: Fragment?) = showDialog(router)

    /** An article of a feed: its details, paged through the feed's loaded articles. */
    fun openArticle(router: Fragment?, article: Article?, provider: feed.BaseFeed?) =
        openArticleDetails(router, article, provider?.loadedArticles)

    /** The main router of the activity on screen (the last one started), or null. */
    val routerFragment: RouterFragment? get() = getMainRouter(app.ui2.ActivityTracker.last())

    /** The route (back stack name) a screen is opened under: its class's name. */
    fun routeFor(fragment: Fragment): String = fragment.javaClass.simpleName

    /** The list of a screen's pages (the section menu of the multi-collection home). */
    fun showPages(router: Fragment?) = missing("pages", null)

    /** Builds the screens more than one place opens (the home screen). */
    val fragmentFactory = FragmentFactory()

    fun openRoute(router: Fragment?, route: Any?) = missing("route", route)

    fun openCollection(router: Fragment?, args: Bundle?, collection: Any?, profileId: String?) = missing("collection", collection)

    fun navigate(router: Fragment?, args: Bundle?, clearStack: Boolean) = missing("route", args)

    /** Where a comment thread sends the reader for an action that needs a user: the sign-in. */
    fun navigate(context: Context?) = openSignIn(context)

    /** The account: the signed-in user's profile, else the sign-in screen. */
    fun navigateToAccount(router: Fragment?) {
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        val main = (router as? RouterFragment) ?: getMainRouter(router?.activity)
        if (service == null || !service.isRegisteredUser() || main == null) {
            openSignIn(router, false, -1)
        } else {
            main.openFragment(ProfileFragment.newInstance(service.id, true, false))
        }
    }

    /**
     * Opens the publication chooser for a result with requestCode; the caller makes itself the
     * target of that result on the fragment returned. The chooser is not in this build, so there
     * is no fragment (null).
     */
    fun showChoosePublications(router: Fragment?, args: Bundle?, requestCode: Int): BaseFragment? {
        missing("publication chooser", args)
        return null
    }

    fun openAuthorization(router: Fragment?, register: Boolean, fromPayment: Boolean, args: Bundle?) =
        openSignIn(router, register, -1)

    /** The article's details screen in [router]; [feed] is the list it came from, when it is one. */
    fun openArticleDetails(router: Fragment?, article: Article?, feed: Any? = null) {
        if (article == null) return
        val fragment = articledetails.ArticleDetailsFragment()
        @Suppress("UNCHECKED_CAST")
        fragment.setArticles(article, feed as? List<Article>)
        (router as? RouterFragment)?.openFragment(fragment, com.evsanor.pressreader.android.flow.base.FlowRouterFragment.ARTICLE_DETAILS)
            ?: missing("article details", article)
    }

    fun openPublications(router: Fragment?, args: Bundle?) {
        if (args?.containsKey("filter") == true) {
            show(router, app.pager.PublicationsListFragment().apply { arguments = args }, "publications list")
        } else {
            show(router, app.pager.PublicationsHubFragment().apply { arguments = args ?: Bundle() }, "publications")
        }
    }

    /** The list of the catalog's titles that [filter] selects (of their issues with [haveIssues]). */
    fun openCatalog(router: Fragment?, haveIssues: Boolean, filter: NewspaperFilter, onlyTitles: Boolean) =
        openPublications(router, Bundle().apply {
            putParcelable("filter", filter)
            putBoolean("haveIssues", haveIssues)
            putBoolean("onlyTitles", onlyTitles)
        })

    /** Same as [openCatalog]. */
    fun showPublications(router: Fragment?, filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean) =
        openCatalog(router, haveIssues, filter, onlyTitles)

    /** The issues of the publication cid, around the day date ("yyyyMMdd"), titled title. */
    fun showOtherIssues(router: Fragment?, cid: String?, serviceName: String?, date: String?, single: Boolean,
                        requestCode: Int, title: String?, fromIssue: Boolean, embedded: Boolean,
                        clearStack: Boolean) {
        val args = Bundle()
        args.putString("new_order_cid", cid)
        args.putString("new_order_date", date)
        show(router, app.fragment.order.OemOrderFragment().apply { arguments = args }, "issues")
    }

    /** The radio screen reading the issue of cid on the day date ("yyyyMMdd") aloud: not in this build, so only logged. */
    /** The radio for the issue of [cid] on [date] (yyyyMMdd) of the current service. */
    fun openRadio(router: Fragment?, cid: String?, date: String?) {
        val activity = router?.activity ?: return missing("radio", cid)
        app.radio.RadioLauncher.open(activity, cid, date, AppContainer.getInstance().getServiceManager().getCurrentService()?.name)
    }

    fun openChannels(router: Fragment?, args: Bundle?) = missing("channels", args)

    /** The collections picker (its arguments as CollectionsFragment reads them) in the router. */
    fun openCollections(router: Fragment?, args: Bundle?) =
        show(router, app.collections.ui.CollectionsFragment().apply { arguments = args ?: Bundle() }, "collections")

    /** The search screen (PublicationsSearchFragment) in the router. */
    fun openSearch(router: Fragment?, args: Bundle?) =
        show(router, app.pager.PublicationsSearchFragment().apply { arguments = args ?: Bundle() }, "search")

    /** The publication details screen of the cid (its arguments as PublicationDetailsFragment reads them). */
    fun openPublication(router: Fragment?, cid: String?, args: Bundle?) {
        val bundle = Bundle(args ?: Bundle())
        bundle.putString("new_order_cid", cid)
        show(router, app.pager.PublicationDetailsFragment.create(bundle), "publication details")
    }

    /** Opens the issue of the publication cid on the day date in the reader (see openIssue above). */
    fun openIssue(router: Fragment?, cid: String?, date: Date?) {
        openIssue(router, cid, date, -1)
    }

    /** Goes back one screen in the router. */
    fun goBack(router: Fragment?) {
        (router as? RouterFragment)?.handleBack()
    }

    /** The main menu's tabs. */
    enum class Tab { HOME }

    /** The main menu's tab of the screen shown last; null before any screen is shown. */
    var selectedTab: Tab? = null
        private set

    /** Marks tab as the main menu's current tab, as the fragment showing it starts. */
    fun select(fragment: Fragment, tab: Tab) {
        selectedTab = tab
    }

    fun selectTab(fragment: Fragment, tab: Tab) = select(fragment, tab)
    /** The main screen shown last; null before one is shown. */
    var currentScreen: NavigationController.Screen? = null
        private set

    /** Marks [screen] as the current main screen, as [fragment] showing it resumes. */
    fun setCurrentScreen(fragment: Fragment, screen: NavigationController.Screen) {
        currentScreen = screen
    }

    fun setCurrent(fragment: Fragment, screen: NavigationController.Screen) = setCurrentScreen(fragment, screen)

    /** Home is the launcher activity; it is brought to the front over the current screens. */
    fun navigateHome(router: Fragment?) {
        val host = router?.activity
        val intent = libraryIntent()
        if (host == null || intent == null) {
            Log2.tag(TAG).log("No screen to go home from")
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        host.startActivity(intent)
    }

    /** Shows the screen on top of the router's stack; without a router it is only logged. */
    private fun show(router: Fragment?, fragment: Fragment, screen: String) {
        val host = router as? RouterFragment
        if (host == null) {
            missing(screen, fragment.arguments)
            return
        }
        host.openFragment(fragment)
    }

    private fun missing(screen: String, what: Any?) {
        Log2.tag(TAG).log("The %s screen is not in this build; not opened (%s)", screen, what)
    }

    private fun parseDay(date: String?): Date? {
        if (date.isNullOrEmpty()) {
            return null
        }
        return try {
            SimpleDateFormat("yyyyMMdd", Locale.US).parse(date)
        } catch (e: ParseException) {
            Log2.tag(TAG).error(e, "Bad issue date %s", date)
            null
        }
    }

    /** An activity that shows screens in its main router. */
    class RouterHost(val activity: Activity) {
        fun getRouterFragment(): RouterFragment? = getMainRouter(activity)
    }

    companion object {
        private const val TAG = "Navigator"

        /** The Activity behind the context, or null. */
        @JvmStatic
        fun from(context: Context?): Activity? = common.AppComponentProvider.findActivity(context)

        @JvmStatic
        fun findActivity(context: Context?): Activity? = common.AppComponentProvider.findActivity(context)

        /**
         * The first RouterFragment of the activity behind the context (the main one), or null when
         * that activity shows none.
         */
        @JvmStatic
        fun getMainRouter(context: Context?): RouterFragment? =
            routers(context).firstOrNull()

        /** The last-added RouterFragment of the activity behind the context, or null. */
        @JvmStatic
        fun getRouter(context: Context?): RouterFragment? =
            routers(context).lastOrNull()

        @JvmStatic
        fun getRouterFragment(context: Context?): RouterFragment? = getMainRouter(context)

        @JvmStatic
        fun fromActivity(activity: Activity?): RouterFragment? = getMainRouter(activity)

        /** A new, empty router fragment for the activity to host. */
        @JvmStatic
        fun createRouterFragment(activity: Context?): RouterFragment = RouterFragment()

        /** The Activity behind the context (the article popup's name); a popup always has one. */
        @JvmStatic
        fun getActivity(context: Context?): Activity =
            findActivity(context) ?: throw IllegalStateException("No activity behind $context")

        /** The activity behind the context as the host of its main router, or null. */
        @JvmStatic
        fun findRouterHost(context: Context?): RouterHost? = findActivity(context)?.let { RouterHost(it) }

        private fun routers(context: Context?): List<RouterFragment> {
            val activity = findActivity(context) as? FragmentActivity ?: return emptyList()
            return activity.supportFragmentManager.fragments.filterIsInstance<RouterFragment>()
        }
    }
}
