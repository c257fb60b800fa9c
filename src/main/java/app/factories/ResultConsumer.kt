package app.factories

import app.di.AppContainer
import bus.EventBus
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import events.NewspaperOrderedEvent
import io.reactivex.functions.Consumer
import app.ui2.OrderHelper

/**
 * Branches 0 to 3 behave the same and forward the value to the Function1 held in function. Any
 * other branch expects an OrderHelper and a GetIssuesResponse, which may be null.
 */
class ResultConsumer(val function: Any?, val branch: Int) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        when (branch) {
            0 -> (this.function as Function1<Any?, Any?>).invoke(obj)
            1 -> (this.function as Function1<Any?, Any?>).invoke(obj)
            2 -> (this.function as Function1<Any?, Any?>).invoke(obj)
            3 -> (this.function as Function1<Any?, Any?>).invoke(obj)
            else -> {
                val helper = this.function as OrderHelper
                obj as GetIssuesResponse?
                // The order's subscription details (set by chooseService) stand for the current order.
                if (helper.orderState.serviceDetails != null) {
                    val orderState = helper.orderState
                    // Resolve the ordered newspaper once, if it is not known yet
                    if (orderState.newspaper == null) {
                        val newspaper = helper.catalog.findNewspaper(null, orderState.issueId)
                        OrderHelper.fillOrder(
                            newspaper,
                            if ((newspaper.getServices() as ArrayList<*>).size == 1) (newspaper.getServices() as ArrayList<*>)[0] as Service else null,
                            ArrayList<Service>(),
                            helper.orderState
                        )
                    }
                    val service = AppContainer.getInstance().getServiceManager().getCurrentService()
                    // The subscription state cached for the current service, if it was loaded.
                    val accountResource = helper.libraryRepository.getValue(service)
                    if (accountResource != null) {
                        val account = accountResource.data
                        if (account != null) {
                            val orderId = account.subscriptionId
                            // The event is posted only when the current service's subscription id
                            // equals the order's. An order on another subscription posts nothing.
                            if (orderId != null && orderId == helper.orderState.serviceDetails!!.subscriptionId) {
                                EventBus.instance.post(NewspaperOrderedEvent(helper.orderState.newspaper))
                            }
                        }
                    }
                }
            }
        } }
}
