/*
 * On any payment state, whose value is unused, this clears the books repository and then reloads
 * the hub sections.
 */
package publications.hub

import payment.PaymentState

internal class ClearAndReloadLambda(
    private val viewModel: PublicationsHubViewModel
) : Function1<PaymentState?, Unit> {

    override fun invoke(p0: PaymentState?) {
        viewModel.booksRepository.clear()
        viewModel.loadSections()
    }
}
