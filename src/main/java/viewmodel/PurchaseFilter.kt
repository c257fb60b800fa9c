package viewmodel

import events.PurchaseCompletedEvent
import io.reactivex.functions.Predicate

/** Only a purchase of a known product changes what the hub shows. */
object PurchaseFilter : Predicate<PurchaseCompletedEvent> {
    override fun test(event: PurchaseCompletedEvent): Boolean = !event.productId.isNullOrEmpty()
}
