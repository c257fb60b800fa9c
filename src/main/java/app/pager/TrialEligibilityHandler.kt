package app.pager

import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import io.reactivex.functions.Consumer

/** The server said whether the reader may start a trial: an eligible reader gets the payment options of [trialPath]. */
class TrialEligibilityHandler(private val trialPath: String, private val fragment: PublicationsHubFragment) :
    Consumer<TrialEligibilityResponse> {
    override fun accept(response: TrialEligibilityResponse) {
        if (response.isEligible) fragment.navigator.showPayment(fragment.dialogRouter, bundleOf("trial_path" to trialPath))
    }
}
