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
                if (helper.currentOrder != null) {
                    val orderState = helper.orderState
                    // Resolve the ordered newspaper once, if it is not known yet
                    if (orderState.newspaper == null) {
                        val newspaper = helper.catalog.findNewspaper(null, orderState.cid)
                        OrderHelper.fillOrder(
                            newspaper,
                            if ((newspaper.getServices() as ArrayList<*>).size == 1) (newspaper.getServices() as ArrayList<*>)[0] as Service else null,
                            ArrayList<Any?>(),
                            helper.orderState
                        )
                    }
                    val service = AppContainer.getInstance().getServiceManager().getCurrentService()
                    val accountResource = helper.accounts.get(service)
                    if (accountResource != null) {
                        val account = accountResource.getData()
                        if (account != null) {
                            val orderId = account.orderId
                            // The event is posted only when the account's order id equals the
                            // current order's id. A result for a different order posts nothing.
                            if (orderId != null && orderId == helper.currentOrder!!.id) {
                                EventBus.instance.post(NewspaperOrderedEvent(helper.orderState.newspaper))
                            }
                        }
                    }
                }
            }
        } }
}
