/*
 * Posts any thrown error to the router's payment result as a Failure.
 */
package app.billing2

import app.ui2.Failure

class ErrorStateCallback(private val viewModel: NavigationRouter) : Function1<Throwable, Unit> {

    override fun invoke(p1: Throwable) {
        viewModel.paymentResult.postValue(Failure(p1))
    }
}
