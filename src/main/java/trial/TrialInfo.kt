package trial

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.view.model.UserInfo

/** What starting a trial needs: the service's subscription [bundles], the reader's [eligibility] and [account]. */
data class TrialInfo(
    val bundles: List<Bundle>,
    val eligibility: TrialEligibilityResponse,
    val account: UserInfo? = null
)
