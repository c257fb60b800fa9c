/*
 * On failure, turns the view model's current state into an error, but only while that state is
 * still this request's loading token. A newer search's state is left alone.
 */
package app.search

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.ui2.Resource

private class SearchErrorHandler(
    private val repository: PublicationsSearchViewModel,
    private val requestToken: Resource.Loading<PublicationsSearchResult>
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        if (repository.searchState.value == requestToken) {
            repository.searchState.setValue(repository.searchState.value?.let {
                it.toError("", true)
            })
        }
    }
}
