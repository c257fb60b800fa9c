/*
 * Casts each value to a Resource and hands it to onStatusChanged.
 */
package publications.hub

import app.ui2.Resource

class StatusLambda(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.onStatusChanged(value as Resource<*>)
    }
}
