/*
 * Ends a subscription request from enableSubscription. Both outcomes disable selection. An error
 * also sets the flag back to the negation of isDemo, the requested value, and shows the message.
 */
package app.catalog3

import app.subscription.SubscriptionManager

class ResultCallback(
    private val viewModel: IssueViewModel,
    private val isDemo: Boolean
) : SubscriptionManager.SyncCallback {

    override fun onSuccess() {
        viewModel.setSelectionEnabled(false)
    }

    override fun onError(error: String?) {
        viewModel.setSelectionEnabled(false)
        viewModel.result.isSubscribed = !isDemo
        viewModel.toggleFavorite()
        viewModel.errorMessage.accept(error.orEmpty())
    }
}
