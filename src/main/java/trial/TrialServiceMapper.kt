package trial

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.functions.Function

/** Of the service's bundles, the subscriptions (a trial starts a subscription). */
class TrialServiceMapper(private val trialManager: TrialManager) : Function<List<Bundle>, List<Bundle>> {
    override fun apply(bundles: List<Bundle>): List<Bundle> = bundles.filter { it.isSubscription }
}
