/*
 * Receives purchase callbacks from the payment option cells and forwards them to the fragment's
 * router. Selections open a bundle, an in-app product, or a newspaper within a bundle, using the
 * fragment's activity. loadBitmap loads images into a BitmapTarget. loadCatalog starts an
 * asynchronous product load whose subscription the router keeps.
 */
package app.bundles.payment

import android.graphics.Bitmap
import app.billing2.ErrorStateCallback
import app.billing2.PurchaseHistoryFilter
import app.billing2.PurchaseStateCallback
import app.paymentoptions.ui.PaymentOptionsCellBinder
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import images.ImageRequest
import loaders.ProductsLoader
import products.ProductMapper
import state.LoadingRetryListener
import targets.BitmapTarget
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StoreActionHandler(@JvmField val fragment: BundlePaymentOptionsFragment) :
    PaymentOptionsCellBinder.PurchaseCallbacks {

    override fun onBundleSelected(bundle: Bundle) {
        fragment.router.openBundle(fragment.requireActivity(), bundle, null)
    }

    override fun onProductSelected(iapProduct: IapProduct) {
        fragment.router.openIapProduct(fragment.requireActivity(), iapProduct)
    }

    override fun onNewspaperBundleSelected(newspaperBundleInfo: NewspaperBundleInfo, bundle: Bundle) {
        fragment.router.openBundle(fragment.requireActivity(), bundle, newspaperBundleInfo)
    }

    override fun loadBitmap(params: ImageRequest, callback: (Bitmap) -> Unit) {
        // Returns without ever calling the callback when the fragment has no activity.
        val activity = fragment.activity ?: return
        fragment.router
        val builder = params.buildRequest(activity)
        val size = params.targetSize()
        builder.into(BitmapTarget(callback, size))
    }

    override fun loadCatalog() {
        with (fragment.router) {
            catalogSection?.let { analyticsTracker.trackCatalog(it.cid, it.slug) }

            // Loading state is set before subscribing, so this update comes before anything the
            // callbacks report.
            loadingState.update(LoadingRetryListener)

            // Products are loaded, mapped, and then filtered against purchase history on an io
            // thread. The result, or any error, is delivered on the main thread to callbacks that
            // are each built with the router.
            val products = Single.create(ProductsLoader(productRepository))
                .flatMap(ProductMapper(productRepository)::invoke)
                .flatMap(PurchaseHistoryFilter(this)::invoke)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PurchaseStateCallback(this)::invoke, ErrorStateCallback(this)::invoke)

            // Adding the subscription to the router's disposables lets it be disposed together
            // with them.
            disposables.add(products)
        }
    }
}
