/*
 * Pairs a subscription status with a bundle list in that order. The same object works as a Kotlin
 * function and as an RxJava BiFunction, with apply delegating to invoke.
 */
package app.profile

import app.ui2.SubscriptionState
import io.reactivex.functions.BiFunction
import kotlin.jvm.internal.Lambda

// Combines the subscription status and the bundle list into one pair.
class StatusBundleZipper : Lambda<Pair<SubscriptionState, List<*>>>(2), Function2<SubscriptionState, List<*>, Pair<SubscriptionState, List<*>>>,
    BiFunction<SubscriptionState, List<*>, Pair<SubscriptionState, List<*>>> {
    override fun invoke(status: SubscriptionState, bundles: List<*>): Pair<SubscriptionState, List<*>> {
        return Pair(status, bundles)
    }

    override fun apply(status: SubscriptionState, bundles: List<*>): Pair<SubscriptionState, List<*>> = invoke(status, bundles)

    companion object {
        // One shared stateless instance, which refreshData passes to Single.zip.
        @JvmField
        val INSTANCE = StatusBundleZipper()
    }
}
