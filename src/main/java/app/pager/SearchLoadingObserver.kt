package app.pager

import androidx.lifecycle.Observer

/** Shows in the search field whether a search runs. */
class SearchLoadingObserver(private val fragment: PublicationsSearchFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (fragment.view != null) {
            fragment.binding.searchView.setInProgress(value == true)
        }
    }
}
