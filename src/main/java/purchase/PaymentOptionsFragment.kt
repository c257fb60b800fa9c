/*
 * Builds a payment options screen from the issues response passed in the arguments and a
 * NavigationRouter view model that emits payment data and payment effects. onAttach injects the
 * factory and mapper, then onCreateView initializes the view model from the arguments, inflates
 * one of two layouts chosen by a boolean resource, and observes both streams. Each payment data
 * emission that carries data hides the progress bar and rebuilds the product rows through
 * bindData. Effects are dispatched to navigation, newspaper opening, dialogs or an order started
 * on a lazily created payment sheet. onDestroyView dismisses the loading dialog, clears
 * subscriptions and releases that sheet.
 */
package purchase

import app.listeners2.BaseReaderActivity
import adapters.BundleIssuesAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.billing2.NavigationRouter
import app.billing2.PaymentData
import app.billing2.PaymentEffect
import billing.downloadNewspaper
import billing.openNewspaper
import billing.openPaymentConfirmation
import billing.startOrder
import app.bookstore.LibraryOpenController
import app.bookstore.release
import bookstore.OrderListener
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import databinding.PaymentProductBundleBinding
import app.di.AppContainer
import dialogs.showNetworkError
import dialogs.showServiceSelection
import injection.PaymentComponent
import insets.WindowInsetsHelper
import javax.inject.Inject
import kotlinx.coroutines.cancel
import links.createLinkMovementMethod
import loading.LoadingDialog
import mapper.IapMapper
import navigation.ActivityResultHandler
import app.payment.PaymentAuthCallback
import plans.PaymentPlan
import app.popup2.AuthorizationDialog
import io.reactivex.disposables.CompositeDisposable

/**
 * Hosts the payment options as an AuthorizationDialog and also receives activity results through
 * ActivityResultHandler.
 */
open class PaymentOptionsFragment: AuthorizationDialog(), ActivityResultHandler {

    /**
     * Injected in onAttach; the viewModels delegate reads it on first access of viewModel, so
     * injection must come first.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var iapMapper: IapMapper

    /**
     * Set from the "get_issues_result" argument in onCreateView. It supplies the IAP products, the
     * title and the service that isPurchaseAvailable checks.
     */
    var issuesResponse: GetIssuesResponse? = null
    var selectedProduct: PaymentPlan? = null

    lateinit var toolbar: Toolbar
    /**
     * Assigned only in the purchase-enabled layout, which is why the data observer checks
     * isInitialized before touching it.
     */
    lateinit var progressBar: ProgressBar

    lateinit var productList: ViewGroup
    /**
     * Container that receives the IAP product rows. bindData empties it on every emission before
     * refilling it.
     */
    lateinit var productView: ViewGroup
    /**
     * Created on demand by getPaymentSheet and torn down and nulled in onDestroyView.
     */
    private var paymentSheet: LibraryOpenController? = null
    /**
     * Stays null in the no-payment layout, so writes to it are null-safe.
     */
    var productTitle: TextView? = null

    var subscription: LoadingDialog? = null
    private val viewModel: NavigationRouter by viewModels { viewModelProvider }
    /**
     * Cleared, not disposed, in onDestroyView, so the same container can still take subscriptions
     * if the view is created again.
     */
    val disposables = CompositeDisposable()

    /**
     * Puts one row per payment plan into the featured_products container and does nothing if the
     * layout has no such container. Existing children are removed first, so repeated calls do not
     * stack rows.
     */
    fun setupFeaturedProducts(data: PaymentData, view: View) {
        val featuredProductsView = view.findViewById<ViewGroup>(R.id.featured_products) ?: return
        featuredProductsView.removeAllViews()
        for (plan in data.paymentPlans) {
            val inflater = LayoutInflater.from(productView.context)
            // From here on, view refers to the inflated row and no longer to the screen. It is
            // inflated against productView but not attached to it; it is added to the featured
            // container below.
            val view = inflater.inflate(R.layout.payment_product_info, productView, false)
            // The same listener serves the whole row and the trial subscribe button, so both
            // forward the plan to viewModel.subscribe.
            val clickListener = View.OnClickListener { viewModel.subscribe(plan) }
            val viewHolder = ProductViewHolder(view).apply {
                titleView.text = plan.title
                descriptionView.setText(R.string.product_unlimited_issues)
                priceView.text = plan.price
                descriptionView.visibility = View.VISIBLE
                priceView.visibility = View.VISIBLE

                // Trial plans show two promo texts built from string templates, hide the plain
                // price and show their own subscribe button.
                if (plan.hasTrial()) {
                    val descriptionTemplate = view.resources
                        .getString(R.string.pressreader_7day_trial_2018_list_description)
                    val promoText = plan.formatPromo(descriptionTemplate)
                    view.findViewById<TextView>(R.id.promo_description).apply {
                        text = promoText
                        visibility = View.VISIBLE
                    }
                    val dateAndPriceTemplate = view.resources
                        .getString(R.string.pressreader_7day_trial_2018_list_description_date_price)
                    val promoDateAndPriceText = plan.formatPromo(dateAndPriceTemplate)
                    view.findViewById<TextView>(R.id.promo_description_date_price).apply {
                        text = promoDateAndPriceText
                        visibility = View.VISIBLE
                    }
                    priceView.visibility = View.GONE
                    view.findViewById<View>(R.id.promo_subscribe).apply {
                        visibility = View.VISIBLE
                        setOnClickListener(clickListener)
                    }
                }
            }
            viewHolder.itemView.setOnClickListener(clickListener)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The margin is converted from 10 dp to pixels; at density 2.0 it comes to 20 px.
            layoutParams.bottomMargin = (10 * ScreenUtils.density).toInt()
            featuredProductsView.addView(view, layoutParams)
        }
    }

    /**
     * Appends the IAP products from issuesResponse to productView, highest priceAmount first; a
     * product at 9.99 is placed before one at 4.99. A null response, a null list or an empty list
     * adds nothing.
     */
    fun addIapProducts() {
        val list = issuesResponse?.iapProducts?.sortedByDescending { it.priceAmount }
        if (list.isNullOrEmpty()) return
        list.forEach { product ->
            productView.addView(
                // Products with bundled issues get a bundle card, the others a plain Google Play item
                if (product.issues.isNotEmpty()) {
                    // The bundle card is inflated without a parent, so addView gives its root
                    // productView's default layout params.
                    PaymentProductBundleBinding.inflate(LayoutInflater.from(productView.context)).apply {
                        // If a product has no productDetails, dto is null, and the title,
                        // description, payment info and button text are all set to null.
                        val dto = product.productDetails?.let { iapMapper.map(it) }
                        tvTitle.text = dto?.title
                        tvDescription.text = dto?.description
                        tvPaymentInfo.text = dto?.paymentInfo

                        val horMargin = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                        val width = resources
                            .getDimensionPixelOffset(R.dimen.bundle_payment_options_publication_width)
                        btnSubscribe.text = dto?.buttonText
                        // Spaces the bundle's issue list by the edge padding; the adapter gets the
                        // publication width, the product's issues and the view model's cid.
                        rvIssues.addItemDecoration(SpacingItemDecoration(horMargin))
                        rvIssues.adapter = BundleIssuesAdapter(
                            requireContext(), product.issues, viewModel.params.cid, width
                        )
                        btnSubscribe.setOnClickListener { viewModel.purchase(product) }
                    }.run { root }
                } else {
                    val itemView: View = LayoutInflater.from(productView.context)
                        .inflate(R.layout.payment_product_info, productView, false)
                    ProductViewHolder(itemView).run {
                        (root.layoutParams as LinearLayout.LayoutParams).let {
                            val margin = (10 * ScreenUtils.density).toInt()
                            it.setMargins(0, margin, 0, 0)
                        }

                        titleView.setText(R.string.product_buy_with_play)
                        descriptionView.text = product.title
                        priceView.text = product.priceText
                        descriptionView.visibility = View.VISIBLE
                        logoView.visibility = View.VISIBLE
                        priceView.visibility = View.VISIBLE
                        root.setOnClickListener { viewModel.purchase(product) }
                        root
                    }
                }
            )
        }
    }

    /**
     * Shows the sign-in container only when isPurchaseAvailable is true, and fills the prompt with
     * HTML text whose links are handled by a PaymentAuthCallback bound to this fragment.
     */
    fun setupSignInPrompt(view: View) {
        view.findViewById<View>(R.id.product_sign_in_container)
            .visibility = if (isPurchaseAvailable()) View.VISIBLE else View.GONE
        val signInPrompt = view.findViewById<TextView>(R.id.product_sign_in)
        val text = Html.fromHtml(
            AppContainer.getInstance().context.getString(R.string.sign_in_now)
        ) as Spannable
        URLSpanNoUnderline.removeUnderline(text)
        signInPrompt.text = text
        signInPrompt.movementMethod = createLinkMovementMethod(PaymentAuthCallback(this))
        signInPrompt.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.pressreader_main_green))
    }

    /**
     * Binds the toolbar and title. The close button finishes the whole host activity, not just
     * this dialog.
     */
    fun setupToolbar(view: View, title: String) {
        toolbar = view.findViewById(R.id.toolbar)
        view.findViewById<TextView>(R.id.dialog_title).text = title
        toolbar.findViewById<View>(R.id.dialog_close)?.let {
            (it as ImageView).setImageResource(R.drawable.ic_close)
            it.setOnClickListener {
                requireActivity().finish()
            }
        }
    }

    /**
     * Creates the payment sheet on first call and returns the same instance until onDestroyView
     * nulls it. The `as` cast throws if the host activity is missing or is not a
     * BaseReaderActivity.
     */
    fun getPaymentSheet(): LibraryOpenController? {
        if (paymentSheet == null) {
            paymentSheet = AppContainer.getInstance().createPresenter(activity as BaseReaderActivity)
        }
        return paymentSheet
    }

    /**
     * Runs on every payment data emission. It sets the title, rebuilds the IAP rows and then the
     * featured plans, and configures the hotspot row, the footer links and the sign-in prompt.
     * requireView is safe here only because the caller is an observer bound to the view lifecycle.
     */
    open fun bindData(data: PaymentData) {
        val view = requireView()

        productTitle?.text = issuesResponse?.title

        // Without this reset, every new emission would append a second copy of the IAP rows.
        productView.removeAllViews()
        addIapProducts()
        setupFeaturedProducts(data, view)

        val hotSpotView = view.findViewById<View>(R.id.product_find_access)
        val viewHolder = ProductViewHolder(hotSpotView)
        viewHolder.logoView.visibility = View.VISIBLE
        viewHolder.titleView.setText(R.string.product_find_access)
        viewHolder.logoView.setImageResource(R.drawable.i_hotspot)
        viewHolder.logoView.setColorFilter(
            AppContainer.getInstance().context.resources.getColor(R.color.pressreader_main_green)
        )
        viewHolder.itemView.setOnClickListener { viewModel.openHotspots() }

        val footerText = view.findViewById<TextView>(R.id.product_footer)
        val text = Html.fromHtml(
            AppContainer.getInstance().context.getString(R.string.product_footer)
        ) as Spannable
        URLSpanNoUnderline.removeUnderline(text)
        footerText.text = text
        footerText.movementMethod = LinkMovementMethod.getInstance()
        footerText.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.pressreader_main_green))

        // The hotspot row's click handler is always set, but the row is only visible when the app
        // configuration enables hotspots.
        val isHotspotServiceAvailable =
            AppContainer.getInstance().appConfiguration.hotspots.enabled
        view.findViewById<View>(R.id.product_find_access_layout).visibility =
            if (isHotspotServiceAvailable) View.VISIBLE else View.GONE

        setupSignInPrompt(view)
    }

    /**
     * Returns true only when the trial has not expired and the response's service is either
     * unknown to the service manager or anonymous. For example, a known non-anonymous service
     * gives false even while the trial is still running. A null issuesResponse passes a null name
     * to findService.
     */
    fun isPurchaseAvailable(): Boolean {
        val isTrialExpired = AppContainer.getInstance()
            .appConfiguration.accountSettings.trialExpired
        val serviceManager = AppContainer.getInstance().serviceManager
        val service = serviceManager.findService(issuesResponse?.service?.name)
        return (service == null || service.isAnonymous) && !isTrialExpired
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the view model, which turns it into further effects;
        // onActivityResultCompat takes the same path.
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreateView, where viewModel is first accessed and needs the injected
        // factory.
        PaymentComponent.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing arguments bundle is replaced by an empty one, so initialize always receives a
        // Bundle.
        viewModel.initialize(arguments ?: Bundle())

        // This resource decides between the purchase layout and the no-payment layout. Only the
        // purchase layout sets progressBar and productTitle.
        val isPaymentEnabled = resources.getBoolean(R.bool.enable_purchase_options)

        val fragmentView = if (isPaymentEnabled) {
            inflater.inflate(R.layout.payment_options, container, false).apply {
                setupToolbar(this, getString(R.string.select_product))
                productTitle = findViewById(R.id.product_title)
                productList = findViewById(R.id.products_items_view)
                productView = productList.findViewById(R.id.products_view)
                val productParentView: ViewGroup = findViewById(R.id.products_parent_view)
                progressBar = findViewById(R.id.products_loading_view)
                issuesResponse = arguments?.getParcelable("get_issues_result")
            }
        } else {
            // The no-payment layout builds its hotspot and sign-in rows here with descriptions.
            // Each row is shown or hidden by the same checks that bindData and setupSignInPrompt
            // use.
            inflater.inflate(R.layout.payment_options_nopayment, container, false).apply {
                setupToolbar(this, getString(R.string.premium_content))
                productList = findViewById(R.id.products_items_view)
                productView = productList.findViewById(R.id.products_view)
                val productParentView: ViewGroup = findViewById(R.id.products_view)
                issuesResponse = arguments?.getParcelable("get_issues_result")
                findViewById<View>(R.id.product_find_access).apply {
                    val viewHolder = ProductViewHolder(this)
                    viewHolder.logoView.visibility = View.VISIBLE
                    viewHolder.descriptionView.visibility = View.VISIBLE
                    viewHolder.titleView.setText(R.string.nearby_gifts)
                    viewHolder.descriptionView.setText(R.string.nearby_gifts_description)
                    viewHolder.logoView.setImageResource(R.drawable.i_hotspot)
                    viewHolder.logoView.setColorFilter(
                        AppContainer.getInstance().context.resources.getColor(R.color.pressreader_main_green)
                    )
                    viewHolder.itemView.setOnClickListener { viewModel.openHotspots() }
                    visibility = if (AppContainer.getInstance().appConfiguration.hotspots.enabled) View.VISIBLE else View.GONE
                }

                findViewById<View>(R.id.product_sign_in).apply {
                    val viewHolder = ProductViewHolder(this)
                    viewHolder.logoView.visibility = View.VISIBLE
                    viewHolder.descriptionView.visibility = View.VISIBLE
                    viewHolder.titleView.setText(R.string.sing_in)
                    viewHolder.descriptionView.setText(R.string.sing_in_description)
                    viewHolder.logoView.setImageResource(R.drawable.ic_user)
                    viewHolder.logoView.setColorFilter(
                        AppContainer.getInstance().context.resources.getColor(R.color.pressreader_main_green)
                    )
                    viewHolder.itemView.setOnClickListener { viewModel.signIn() }
                    visibility = if (isPurchaseAvailable()) View.VISIBLE else View.GONE
                }
            }
        }

        // Applies window insets to whichever layout was inflated.
        WindowInsetsHelper.applyInsets(fragmentView)

        // Dispatches one-shot payment effects for as long as the view exists. Screen types other
        // than registration and authorization, and any other effect types, are ignored.
        viewModel.paymentEffect.observe(viewLifecycleOwner) { event ->
            when (event) {
                is PaymentEffect.Finish -> finishPayment(event.code, null)
                is PaymentEffect.OpenPaymentConfirmation -> event.openPaymentConfirmation(dialogRouter)
                is PaymentEffect.OpenScreen -> {
                    when (event.screen) {
                        PaymentEffect.PaymentScreen.RegisterAccount -> {
                            AppContainer.getInstance().navigationController.showRegistration(
                                dialogRouter, event.args, event.requestCode)
                        }
                        PaymentEffect.PaymentScreen.AuthorizeAccount -> {
                            val navigationController = AppContainer.getInstance().navigationController
                            navigationController.showAuthorization(dialogRouter, event.args, event.requestCode)
                        }
                        else -> {}
                    }
                }
                is PaymentEffect.OpenAvailableNewspaper -> {
                    activityAsBase?.run { event.openNewspaper(this) }
                }
                is PaymentEffect.DownloadAvailableNewspaper -> {
                    activityAsBase?.run { event.downloadNewspaper(this) }
                }
                is PaymentEffect.StartOrder ->
                    getPaymentSheet()?.run {
                        orderListener = OrderListener(event)
                        event.startOrder(this)
                    }
                is PaymentEffect.SelectService -> {
                    // Dialogs are not shown while the host is finishing.
                    if (!isFinishing) {
                        showServiceSelection(requireActivity(), event.allServices) { service ->
                            event.onServiceSelected(service)
                        }
                    }
                }
                is PaymentEffect.ShowNetworkError -> {
                    if (!isFinishing) {
                        // The network error dialog either retries through the effect or finishes
                        // the activity.
                        showNetworkError(requireActivity(), { event.retry() }, { requireActivity().finish() })
                    }
                }

                else -> {}
            }
        }

        // Emissions whose data is null, for instance while loading, are ignored. Each non-null one
        // reveals the product list and rebinds it.
        viewModel.paymentData.observe(viewLifecycleOwner) { resource ->
            val data = resource.data
            data?.let {
                if (::progressBar.isInitialized) progressBar.visibility = View.GONE
                productList.visibility = View.VISIBLE
                bindData(data)
            }
        }

        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The loading dialog is dismissed and dropped so it does not outlive the view.
        subscription?.let {
            it.dismiss()
            subscription = null
        }
        disposables.clear()
        // The payment sheet's scope is cancelled and its callback cleared, so work still pending
        // cannot reach the destroyed view. release runs last, then the reference is dropped.
        paymentSheet?.run {
            scope?.let { it.cancel() }
            callback = null
            loader?.reset()
            compositeDisposable?.dispose()
            release()
        }
        paymentSheet = null
    }

    override fun onActivityResultCompat(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Looks up the title, description, price and logo children. Every view passed in must contain
     * all four ids, because a missing one fails when it is assigned to its non-null property at
     * construction.
     */
    class ProductViewHolder(var root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = root.findViewById(R.id.product_title)
        val descriptionView: TextView = root.findViewById(R.id.product_description)
        val priceView: TextView = root.findViewById(R.id.product_price)
        val logoView: ImageView = root.findViewById(R.id.product_logo)
    }

    /** Told whether the order a payment started ended with the issue open to the reader. */
    interface FinishListener {
        fun onFinished(result: Boolean)
    }

    companion object {
        const val ZERO = 0
        /** The flags the payment's sign-in is opened with (none). */
        const val flags = 0
    }
}
