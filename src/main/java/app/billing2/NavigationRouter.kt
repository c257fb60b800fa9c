package app.billing2

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import analytics.AnalyticsTracker
import app.billing.PurchaseProcessor
import app.catalog.BundlesFetcher
import app.di.AppContainer
import app.plans.PaymentPlan
import app.plans.PremiumInfo
import app.ui2.Failure
import app.ui2.Resource
import app.ui2.Success
import app.receipts.CreateHoldReceiptErrorState
import app.receipts.CreateHoldReceiptEvent
import bus.EventBus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.registration.Subscription
import config.AppConfiguration
import events.PaymentState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The payment options' view model (PaymentOptionsFragment): the plans (the service's subscription
 * bundles for the title) and the store products of a get-issues reply, priced by the store; a
 * choice goes to the store's purchase sheet, and the purchase to the server: an issue bought in
 * the store is ordered with it (get-issues with the store's token), a subscription is sent with
 * process-inapp-purchases. After a sign-in from the screen, the store account's earlier purchases
 * are sent as well (restore) and the options load again.
 */
class NavigationRouter(
    val billingClient: BillingClient,
    val purchaseProcessor: PurchaseProcessor,
    analytics: AnalyticsTracker,
    private val config: AppConfiguration
) : ViewModel(), BillingClient.PurchasesUpdatedListener {

    /** What a purchase is for: the title, the service it goes through and the chosen product. */
    class Params {
        var cid: String? = null
        lateinit var service: Service
        var subscriptionId: String? = null
        var bundleId: String? = null
        var productId: String? = null
    }

    /** The chosen product as the purchase's log names it. */
    class Selection(private val id: String?, private val name: String?) {
        fun productId(): String? = id
        fun title(): String? = name
    }

    /** The screen's progress while a purchase is sent. */
    interface PaymentView {
        fun dismissDialog()
        fun hideProgress()
    }

    /** Tells the app's analytics of a completed purchase. */
    inner class Tracker(private val analytics: AnalyticsTracker) {
        fun trackPurchase() = analytics.logPurchase(priceOfSelection(), currency ?: "")

        /** A monthly subscription is logged at its monthly price as well. */
        fun trackMonthlyPurchase() = trackPurchase()
    }

    val paymentEffect = MutableLiveData<PaymentEffect>()
    val paymentData = MutableLiveData<Resource<PaymentData>>(Resource.EmptyResource())
    val paymentResult = MutableLiveData<Any>()
    val purchaseAllowed = MutableLiveData(true)
    val params = Params()
    val tracker = Tracker(analytics)
    val view = object : PaymentView {
        override fun dismissDialog() = paymentEffect.postValue(PaymentEffect.Dismiss)
        override fun hideProgress() = paymentEffect.postValue(PaymentEffect.Reset)
    }
    lateinit var _getIssueResponse: GetIssuesResponse
    private var premiumInfo: PremiumInfo? = null
    private var selected: Any? = null
    private var currency: String? = null
    private var purchaseInProgress = false
    private var navigateAfter = false
    private val disposables = CompositeDisposable()

    /** A purchase's outcome, once the server answered: what follows is handed to the screen. */
    private val resultObserver = Observer<Any> { result ->
        if (result is Success) {
            val effect = result.value as PaymentEffect
            if (effect != PaymentEffect.Cancel) paymentEffect.value = effect
            if (navigateAfter) paymentEffect.value = PaymentEffect.Finish(Activity.RESULT_OK)
        } else if (result is Failure) {
            paymentEffect.value = PaymentEffect.ShowNetworkError { load() }
        }
    }

    init {
        billingClient.setListener(this)
        paymentResult.observeForever(resultObserver)
        disposables.add(EventBus.instance.listen(PaymentState::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { PurchaseUpdateCallback(this).invoke(it) })
    }

    /** Reads the screen's arguments (the get-issues reply under "get_issues_result") and loads the options once. */
    fun initialize(args: Bundle) {
        if (this::_getIssueResponse.isInitialized) return
        _getIssueResponse = args.getParcelable("get_issues_result") ?: GetIssuesResponse()
        params.service = _getIssueResponse.service ?: AppContainer.getInstance().getServiceManager().getCurrentService()!!
        params.cid = _getIssueResponse.attributes["cid"]
        premiumInfo = if (config.premium.enabled) config.premium.products.firstOrNull()?.let { PremiumInfo(it, false) } else null
        load()
    }

    /** The store's prices of the reply's products and the service's subscription plans for the title. */
    fun load() {
        paymentData.value = Resource.LoadingResource()
        disposables.add(Single.fromCallable {
            val details = billingClient.queryProductDetails(_getIssueResponse.getProductIds())
            for (product in _getIssueResponse.iapProducts) {
                product.productDetails = details.firstOrNull { it.productId == product.sku }
            }
            val plans = BundlesFetcher(params.service).call()
                .filter { it.isSubscription && it.status == 1 && it.cids.contains(params.cid) }
                .map { Subscription(it.productId, it.productName ?: "", "${it.price} ${it.currency}", false) }
            PaymentData(plans, SparseArray(), _getIssueResponse, premiumInfo, null)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { paymentData.value = Resource.SuccessResource(it, false) },
            { paymentEffect.value = PaymentEffect.ShowNetworkError { load() } }
        ))
    }

    /** A plan was chosen: the store's sheet for its subscription. */
    fun subscribe(plan: PaymentPlan) {
        selected = plan
        startPurchase(Subscription(plan.productId, plan.title, plan.price, true))
    }

    /** A store product was chosen: the store's sheet for it. */
    fun purchase(product: IapProduct) {
        selected = product
        currency = product.currency
        startPurchase(Subscription(product.sku, product.title, product.priceText, true))
    }

    private fun startPurchase(subscription: Subscription) {
        if (purchaseInProgress) return
        purchaseInProgress = true
        purchaseAllowed.value = false
        params.productId = subscription.productId
        paymentEffect.value = PaymentEffect.OpenPaymentConfirmation(
            subscription = subscription, bundle = null, newspaperBundle = null, service = params.service,
            getIssuesResponse = _getIssueResponse
        )
    }

    /** The store's answer to the purchase sheet. */
    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        val purchase = purchases?.firstOrNull()
        if (responseCode != BillingClient.OK || purchase == null) {
            purchaseInProgress = false
            purchaseAllowed.value = true
            return
        }
        val product = selected
        if (product is IapProduct && !product.isSubscription) {
            // An issue bought in the store: the order sends the purchase with its get-issues.
            paymentEffect.value = PaymentEffect.StartOrder(_getIssueResponse, purchase) { opened ->
                finishPurchase(purchase)
                if (opened) paymentEffect.value = PaymentEffect.Finish(Activity.RESULT_OK)
            }
        } else {
            PurchaseCompletionTask(this, false, purchase).invoke()
        }
    }

    /** A sign-in from the screen ended: the store account's purchases are restored, then the options reload. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        disposables.add(Single.fromCallable { billingClient.queryPurchaseHistory() }
            .flatMap { PurchaseHistoryFilter(this).invoke(it) as Single<*> }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                onPurchaseCompleted(this, true)
                PurchaseStateCallback(this).invoke(CreateHoldReceiptEvent(CreateHoldReceiptErrorState(response as xml.ServerResponse)))
                load()
            }, { ErrorStateCallback(this).invoke(it) }))
    }

    fun openHotspots() {
        AppContainer.getInstance().getCacheManager().openUrl(AppContainer.getInstance().context, config.storeInfo.url)
    }

    /** The screen's sign-in: the sign-in screen, whose result restores the account's purchases. */
    fun signIn() {
        paymentEffect.value = PaymentEffect.OpenScreen(PaymentEffect.PaymentScreen.AuthorizeAccount, Bundle(), 2002)
    }

    fun selectedProduct(): Selection = when (val s = selected) {
        is IapProduct -> Selection(s.sku, s.title)
        is PaymentPlan -> Selection(s.productId, s.title)
        else -> Selection(null, null)
    }

    fun getPaymentData(): Params = params

    fun isPurchaseInProgress(): Boolean = purchaseInProgress

    /** The purchase is done with: another may start. */
    fun finishPurchase(purchase: Purchase) {
        purchaseInProgress = false
        purchaseAllowed.postValue(true)
    }

    /** After a paid purchase the screen closes once what the purchase opened is shown. */
    fun navigateAfterPurchase(fromTrial: Boolean) {
        navigateAfter = true
    }

    /** The service's payment state changed (a sign-in or a new subscription): the options load again. */
    fun updatePaymentState(status: Any?) {
        if (this::_getIssueResponse.isInitialized) load()
    }

    private fun priceOfSelection(): Double = when (val s = selected) {
        is IapProduct -> s.priceAmount / 1_000_000.0
        is PaymentPlan -> s.price.replace("[^\\d.]+".toRegex(), "").toDoubleOrNull() ?: 0.0
        else -> 0.0
    }

    override fun onCleared() {
        paymentResult.removeObserver(resultObserver)
        billingClient.setListener(null)
        disposables.clear()
    }

    companion object {
        /** The purchase was made (or restored): the service's state is fetched again. */
        @JvmStatic
        fun onPurchaseCompleted(router: NavigationRouter, restored: Boolean) {
            router.params.subscriptionId = router.params.service.subscriptionStatus?.subscriptionId
        }

        /** Sends the store purchase to the server; its receipts tell what follows. */
        @JvmStatic
        fun handlePurchase(router: NavigationRouter, purchase: Purchase) {
            router.params.bundleId = purchase.products.firstOrNull()
            router.disposables.add(router.purchaseProcessor.processPurchase(router.params.service, purchase)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    PurchaseStateCallback(router).invoke(CreateHoldReceiptEvent(CreateHoldReceiptErrorState(response)))
                    PurchaseSuccessCallback(router, false, purchase).invoke()
                }, { error ->
                    ErrorStateCallback(router).invoke(error)
                    PurchaseCleanupCallback(router, purchase).invoke()
                }))
        }
    }
}
