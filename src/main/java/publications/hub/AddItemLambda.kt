/*
 * Turns a trial-eligibility result into an OpenFreeTrial hub action. Both eligibility flags pass
 * through unchanged, trial eligibility first and premium availability second.
 */
package publications.hub

import trial.UserTrialEligibility

internal class AddItemLambda(
    private val viewModel: PublicationsHubViewModel
) : Function1<UserTrialEligibility?, Unit> {

    override fun invoke(p0: UserTrialEligibility?) {
        val eligible = p0!!
        viewModel.sendAction(
            PublicationsHubViewModel.HubAction.OpenFreeTrial(
                eligible.isTrialEligible,
                eligible.isPremiumAvailable
            )
        )
    }
}
