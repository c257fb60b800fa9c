/*
 * Turns a purchase event into a one-item stream holding the bought product's id.
 */
package viewmodel

import events.PurchaseCompletedEvent
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** The product a purchase bought. */
object PurchaseMapper : Function<PurchaseCompletedEvent, Publisher<String>> {
    /**
     * The !! throws NullPointerException on a null productId; PurchaseFilter passes only events
     * with a non-empty id.
     */
    override fun apply(event: PurchaseCompletedEvent): Publisher<String> = Flowable.just(event.productId!!)
}
