/*
 * Pairs a bundle list with a trial eligibility response as one TrialInfo; its account stays null
 * until TrialResultZipper copies one in.
 */
package trial

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import io.reactivex.functions.BiFunction

/** The subscriptions with the reader's trial eligibility. */
object TrialInfoZipper : BiFunction<List<Bundle>, TrialEligibilityResponse, TrialInfo> {
    override fun apply(bundles: List<Bundle>, eligibility: TrialEligibilityResponse) = TrialInfo(bundles, eligibility)
}
