/*
 * Shows one publication's details screen, or the home screen when created with IS_HOME, by wiring
 * a view model to the views of an inflated layout. onAttach fetches the view model factory, and
 * onCreateView depends on it. onCreateView binds the views, hands the launch arguments to the view
 * model and registers LiveData observers on the view lifecycle, plus Rx subscriptions for payment
 * events and connectivity. Those Rx subscriptions end with the view, while subscription lasts
 * until onDestroy. Reading an issue goes through openReader, which fills the service and
 * publication type from the loaded newspaper before handing off to NewspaperOpenHelper.
 */
package app.pager

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.account.DialogActionListener
import app.publications.ui.PublicationDetailsPagerAdapter
import app.bookstore.LibraryOpenController
import app.bookstore.NewspaperOpenHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import app.ui2.NetworkUtils
import app.di.AppComponent2
import app.di.AppContainer
import app.di.ComponentBase
import bus.EventBus
import java.util.Date
import menu.ActionItem
import moremenu.PublicationMenuPopup
import navigation.NavigationController
import payments.PaymentState
import app.popup2.AlertUtilsKt
import status.StatusHelper
import publications.hub.PublicationDetailsViewModel

class PublicationDetailsFragment : AlertUtilsKt() {

    private val settings =  AppContainer.getInstance().appConfiguration

    val enabled = true

    /**
     * Action rows built in onCreateView; the list is cleared first so a recreated view does not
     * add the same row twice.
     */
    private val sections = ArrayList<ActionItem>()

    /**
     * Subscriptions that belong to the current view: cleared in onDestroyView so a recreated view
     * starts with none, and cleared again in onDestroy.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Set in onAttach, which runs before onCreateView reads it; being lateinit, reading it earlier
     * throws.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Taken from the fragment's own view model store in onCreateView, so the same instance
     * survives view recreation until the fragment is destroyed.
     */
    lateinit var viewModel: PublicationDetailsViewModel

    private var appBar: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    var tabLayout: TabLayout? = null
    var mastheadView: TextView? = null
    var followButton: MaterialButton? = null
    private var toolbarExtender: View? = null
    private var subscribeButton: View? = null
    var subscribeButtonContainer: View? = null
    private var noInternetView: View? = null
    var loadingStatusView: LoadingStatusView? = null
    var webViewer: WebViewerLayout? = null
    @JvmField var viewPager: ViewPager? = null
    var moreButton: ImageButton? = null
    var calendarButton: ImageButton? = null

    private var statusHelper: StatusHelper? = null

    /** The more menu while it shows. */
    var morePopup: PublicationMenuPopup? = null

    /** The requests made for the screen (the masthead image); they end with the fragment. */
    val subscription = io.reactivex.disposables.CompositeDisposable()

    /**
     * The JvmName keeps this getter from clashing on the JVM with the isHomeMode() function, whose
     * signature the default getter would share.
     */
    val isHomeMode: Boolean
        @JvmName("homeMode") get() = isHomeMode()

    /**
     * Stays 0 in home mode; otherwise it is read from a dimension resource each time the view is
     * created.
     */
    private var mastheadOffset = 0f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The component is cast to AppComponent2, so any other component type throws
        // ClassCastException here.
        viewModelProvider = (ComponentBase.Holder.component() as AppComponent2).viewModelFactoryProvider.get()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        if (!isHomeMode()) {
            mastheadOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        }

        val rootView = inflater.inflate(R.layout.fragment_publication_details, container, false)
        appBar = rootView.findViewById(R.id.publication_details_appbar)
        toolbar = rootView.findViewById(R.id.publication_details_toolbar)
        val toolbarLayout: CollapsingToolbarLayout = rootView.findViewById(R.id.publication_details_collapsing_toolbar_layout)
        viewPager = rootView.findViewById(R.id.publication_details_viewpager)
        mastheadView = rootView.findViewById(R.id.publication_details_masthead)
        followButton = rootView.findViewById(R.id.follow_button)
        toolbarExtender = rootView.findViewById(R.id.toolbar_extender)
        subscribeButton = rootView.findViewById(R.id.subscribe_to_read_button)
        subscribeButtonContainer = rootView.findViewById(R.id.subscribe_to_read_button_container)
        calendarButton = rootView.findViewById(R.id.publication_details_toolbar_calendar)
        moreButton = rootView.findViewById(R.id.publication_details_toolbar_more)
        noInternetView = rootView.findViewById(R.id.error_no_internet_connection)
        loadingStatusView = rootView.findViewById(R.id.publication_details_loading_status_view)
        webViewer = rootView.findViewById(R.id.webview)
        tabLayout = rootView.findViewById(R.id.publication_details_tab_layout)

        appBar?.addOnOffsetChangedListener(ProfileTracker(this))

        // Close, follow and subscribe clicks are wired only when the router fragment is the dialog
        // router. Otherwise the navigation icon is removed and the follow and subscribe buttons
        // get no click listener here.
        if (routerFragment == dialogRouter) {
            toolbar?.setNavigationOnClickListener { dismiss() }

            followButton?.setOnClickListener { viewModel.toggleFollow() }

            subscribeButton?.setOnClickListener { viewModel.subscribe() }

        } else {
            toolbar?.navigationIcon = null
        }

        sections.clear()
        // The row's label is null if the fragment has no activity at this point.
        sections.add(ActionItem(R.drawable.ic_date_range_black_24dp, activity?.getString(R.string.read_newspaper_by_date), null, false, DialogActionListener(this)))

        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationDetailsViewModel::class.java)

        val cid = args.getString("new_order_cid")
        val title = args.getString("title")
        val serviceName = args.getString("service_name")
        // Missing flags fall back to defaults: the subscribe button is enabled, and forced
        // download and edition mode are off.
        val subscribeButtonEnabled = args.getBoolean("subscribe_button_enabled", true)
        val forceDownload = args.getBoolean("forceDownload", false)
        val editionMode = args.getBoolean("edition_mode", false)
        val newOrderDate = args.getString("new_order_date")

        // Only takes effect the first time; the view model keeps its details across view recreation
        viewModel.initialize(PublicationDetailsViewModel.PublicationDetails(cid, title, serviceName, subscribeButtonEnabled, forceDownload, editionMode, newOrderDate))

        // In home mode the masthead is shown whatever the value; elsewhere the app bar expands or
        // collapses, animated, to match it. The same LiveData also feeds DetailsVisibilityObserver
        // below.
        viewModel.detailsVisible.observe(viewLifecycleOwner) {
            if (isHomeMode()) {
                mastheadView?.visibility = View.VISIBLE
            } else {
                appBar?.setExpanded(it, true)
            }
        }
        viewModel.newspaper.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }

            // Built once, from the first non-null newspaper and the status view present at that
            // moment; later emissions only update the masthead title.
            if (statusHelper == null) {
                statusHelper = StatusHelper(loadingStatusView, it)
            }

            mastheadView?.text = it.getDisplayedTitle()
        }
        viewModel.archiveMode.observe(viewLifecycleOwner) {
            // In archive mode the calendar button appears and the more button is disabled; outside
            // it the reverse holds.
            calendarButton?.visibility = if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
            moreButton?.isEnabled = !it
        }
        viewModel.showNotificationsPermissionPrompt.observe(viewLifecycleOwner) {
            // Uses request code 0, and each emission starts a new permission request.
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }

        if (!isHomeMode()) {
            val showToolbarExtender = settings.publicationDetails.showToolbarExtender
            val editionRootEnabled = settings.editionRootConfig.enabled
            // With the toolbar extender shown, the follow observers are never registered, so the
            // follow button keeps its layout state.
            if (showToolbarExtender) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                // Both observers set the follow button's visibility, so whichever emits last wins.
                // The follow observer hides the button whenever the edition root is enabled,
                // whatever the API flag said.
                viewModel.followApiFlag.observe(viewLifecycleOwner) {
                    followButton?.visibility = if (it) View.VISIBLE else View.GONE
                }
                viewModel.follow.observe(viewLifecycleOwner) {
                    followButton?.visibility = if (editionRootEnabled) View.GONE else View.VISIBLE
                    followButton?.isChecked = it
                }
            }
        }

        viewModel.catalogSections.observe(viewLifecycleOwner, CatalogListObserver(this))
        // Null sections are skipped, and a new observer object is built for each non-null value.
        viewModel.section.observe(viewLifecycleOwner) { it?.let(PublicationDetailsObserver(this)) }
        viewModel.favoriteStatus.observe(viewLifecycleOwner, FollowStatusObserver(this, false))
        viewModel.detailsVisible.observe(viewLifecycleOwner, DetailsVisibilityObserver(this))
        viewModel.newspaperRequest.observe(viewLifecycleOwner, NewspaperInfoObserver(this))
        viewModel.autoDownloadPrompt.observe(viewLifecycleOwner, AutoDownloadPrompt(this))

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }

        viewModel.navigateToNewspaper.observe(viewLifecycleOwner) {
            // Opens with download first and a dialog, without starting to read right away.
            openReader(it, downloadFirst = true, openNow = false, showDialog = true)
        }

        viewModel.setPendingRequest.observe(viewLifecycleOwner) {
            viewModel.pendingPostLoginRequest = it
        }
        // observeOn moves delivery to the main thread before the view model refreshes the
        // subscription views; the trailing Unit gives the lambda a Unit result.
        disposables.add(EventBus.observe(PaymentState::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    viewModel.updateSubscriptionViews()
                    Unit
                })
        disposables.add(NetworkUtils.observeConnection {
            setNoInternetState(it)
        })
        // Applies the current connection state at once instead of waiting for the first callback.
        setNoInternetState(NetworkUtils.isConnected())

        return rootView
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable for the subscriptions added by the
        // next onCreateView.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * The masthead requests stay active until the fragment itself is destroyed, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscription.clear()
        NewspaperOpenHelper.dispose()
        // Clearing again does nothing if onDestroyView already emptied the container.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        if (isHomeMode()) {
            // Reports HOME or LOCAL_STORE to the navigation controller each time the screen
            // resumes.
            navController.setCurrentScreen(this, NavigationController.Screen.HOME)
        } else {
            navController.setCurrentScreen(this, NavigationController.Screen.LOCAL_STORE)
        }
    }

    fun setNoInternetState(isConnected: Boolean) {
        // Offline, the error view shows and both the pager and the loading status view hide;
        // online reverses all three.
        noInternetView?.visibility = if (isConnected) View.GONE else View.VISIBLE
        viewPager?.visibility = if (isConnected) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (isConnected) View.VISIBLE else View.GONE
    }

    fun openDate(date: Date) {
        val newspaperInfo = NewspaperInfo().apply {
            this.cid = viewModel.newsId
            this.date = date
        }

        // In basic mode the pager's date tab jumps to the date and nothing opens; nothing happens
        // if the adapter is another type or has no issue date view. Otherwise the issue for that
        // date is downloaded first, with no dialog and without opening at once.
        if (settings.basicMode.enabled) {
            val tab = (viewPager?.adapter as? PublicationDetailsPagerAdapter)?.issueDateView
            tab?.jumpToDate(date)
        } else {
            openReader(newspaperInfo, downloadFirst = true, openNow = false, showDialog = false)
        }
    }

    fun showMoreMenu(view: View) {
        // The callback given to the popup makes the view model observe settings again; the popup
        // is also kept in morePopup.
        val pop = PublicationMenuPopup(view.context, routerFragment) { viewModel.observeSettings() }
        morePopup = pop
        pop.showAsDropDown(view)

        // Binds the last known menu state, if there is one, right after the popup shows.
        viewModel.moreMenuState?.let {
            pop.bind(it)
        }
    }

    /** Closes the screen. */
    fun dismiss() = finish()

    fun isHomeMode(): Boolean {
        // True only when IS_HOME is set to true; missing arguments or a missing key count as
        // false.
        return arguments?.getBoolean("IS_HOME") == true
    }

    fun openReader(newspaperInfo: NewspaperInfo,
            downloadFirst: Boolean,
            openNow: Boolean,
            showDialog: Boolean) {

        // With no newspaper loaded yet, the info goes out with whatever service name and
        // publication type the caller set. Otherwise the view model's service name wins, and the
        // newspaper's own name is used only when that service is null.
        viewModel.newspaper.value?.let { newspaper ->
            val service = viewModel.service.value
            newspaperInfo.serviceName = service?.name ?: newspaper.getServiceName()
            newspaperInfo.publicationType = newspaper.publicationType
        }

        NewspaperOpenHelper.openWithOptions(activityAsBase, LibraryOpenController.OpenOptions(newspaperInfo).apply {
            this.downloadFirst = downloadFirst
            this.showDialog = showDialog
            this.openNow = openNow
            // startReading always mirrors openNow.
            this.startReading = openNow
        }, null)
    }

    companion object PublicationDetailsFactory {
        fun create(arguments: Bundle?): PublicationDetailsFragment {
            // create(null) gets a bundle with IS_HOME true and opens in home mode, while a bundle
            // without that key opens in details mode.
            val data = arguments ?: bundleOf("IS_HOME" to true)

            return PublicationDetailsFragment().apply {
                this.arguments = data
            }
        }
    }
}
