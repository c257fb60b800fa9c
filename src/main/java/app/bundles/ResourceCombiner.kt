/*
 * Adapts ResourceStates.combine to an RxJava BiFunction so combineLatest can merge a
 * subscription-state resource with a bundles resource into one resource of pairs.
 */
package app.bundles

import app.ui2.Resource
import app.ui2.ResourceStates
import app.ui2.SubscriptionState
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.rxjava3.functions.BiFunction

object ResourceCombiner : BiFunction<Resource<SubscriptionState>, Resource<List<Bundle>>, Resource<Pair<SubscriptionState, List<Bundle>>>> {

    override fun apply(
        a: Resource<SubscriptionState>,
        b: Resource<List<Bundle>>
    ): Resource<Pair<SubscriptionState, List<Bundle>>> {
        return ResourceStates.combine(a, b)
    }
}
