/*
 * Reacts to a finished personalization. It marks the hub view model premium, posts true to
 * isFilterLoading and logs a presented promo card for the publications tab.
 */
package publications.hub

import analytics.AnalyticsTracker2
import app.di.AppContainer
import kj.PersonalizationEvent

internal class PersonalizationCompletedHandler(private val viewModel: PublicationsHubViewModel) : (PersonalizationEvent) -> Unit {
    override fun invoke(event: PersonalizationEvent) {
        // Both branches take the same three steps, but a view model that is not yet premium takes
        // them only when the DESTINATION_SCREEN_LOCAL_STORE setting is enabled, while a premium
        // one always takes them.
        when {
            !viewModel.isPremium -> {
                if (AppContainer.get().settings.isEnabled("DESTINATION_SCREEN_LOCAL_STORE")) {
                    viewModel.isPremium = true
                    // postValue rather than value, so the handler may run off the main thread.
                    viewModel.isFilterLoading.postValue(true)
                    viewModel.accountService.logPromoCardAction(AnalyticsTracker2.PromoCard.PersonalizationCompleted,
                            AnalyticsTracker2.CardAction.Presented,
                            AnalyticsTracker2.HomeTab.Publications
                    )
                }
            }
            else -> {
                viewModel.isPremium = true
                viewModel.isFilterLoading.postValue(true)
                viewModel.accountService.logPromoCardAction(AnalyticsTracker2.PromoCard.PersonalizationCompleted,
                        AnalyticsTracker2.CardAction.Presented,
                        AnalyticsTracker2.HomeTab.Publications
                )
            }
        }
    }
}
