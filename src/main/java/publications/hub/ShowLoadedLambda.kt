/*
 * Ignores the arriving resource and rebuilds the combined suggestions from the view model's
 * current state.
 */
package publications.hub

import app.ui2.Resource

class ShowLoadedLambda(private val viewModel: SearchViewModel) : Function1<Resource<*>?, Unit> {
    override fun invoke(resource: Resource<*>?) {
        viewModel.combinedSuggestions.setValue(viewModel.buildSuggestions())
    }
}
