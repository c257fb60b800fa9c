package billing

import app.billing2.PaymentEffect
import app.bookstore.LibraryOpenController
import app.bookstore.NewspaperOpenHelper
import app.listeners2.BaseReaderActivity
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import injection.PaymentComponent
import java.text.SimpleDateFormat
import java.util.Locale

/** The payment view's state events under the name the payment view model's callbacks use. */
typealias PaymentState = events.PaymentState

/** The issue a get-issues reply is about (its cid and issue-date attributes). */
fun GetIssuesResponse.newspaperInfo(): NewspaperInfo {
    val info = NewspaperInfo()
    info.publicationId = attributes["cid"]
    info.issueDate = attributes["issue-date"]?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }
    info.serviceName = service?.name
    return info
}

/** The paid issue opens from the library, or is ordered and opened when it is not there yet. */
fun PaymentEffect.OpenAvailableNewspaper.openNewspaper(activity: BaseReaderActivity) {
    NewspaperOpenHelper.openWithOptions(activity, LibraryOpenController.OpenOptions(getIssuesResponse.newspaperInfo()), null)
}

/** The paid issue is ordered and downloaded before it opens. */
fun PaymentEffect.DownloadAvailableNewspaper.downloadNewspaper(activity: BaseReaderActivity) {
    val options = LibraryOpenController.OpenOptions(getIssuesResponse.newspaperInfo())
    options.downloadFirst = true
    NewspaperOpenHelper.openWithOptions(activity, options, null)
}

/** Orders the reply's issue through [controller], with the store purchase that pays for it. */
fun PaymentEffect.StartOrder.startOrder(controller: LibraryOpenController) {
    val info = getIssuesResponse.newspaperInfo()
    controller.cid = info.publicationId
    controller.issueDate = info.issueDate
    controller.service = getIssuesResponse.service
    controller.purchase = item
    controller.start()
}

/** The store's purchase sheet for the chosen subscription or product, over [router]'s activity. */
fun PaymentEffect.OpenPaymentConfirmation.openPaymentConfirmation(router: RouterFragment?) {
    val activity = router?.activity ?: return
    val productId = subscription?.productId ?: bundle?.productId ?: return
    PaymentComponent.billingClient.launchBillingFlow(activity, productId)
}
