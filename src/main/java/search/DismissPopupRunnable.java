/*
 * An Rx Action that closes the search field's suggestion popup, reaching the SearchView through
 * the dropdown's adapter.
 */
package search;

import io.reactivex.functions.Action;

public final class DismissPopupRunnable implements Action {
    public final SearchDropdown owner;

    public DismissPopupRunnable(SearchDropdown dropdown) {
        this.owner = dropdown;
    }

    @Override
    public final void run() {
        // Acts only while search is active and the popup is up, so running it at other times
        // changes nothing.
        if (this.owner.adapter.searchView.isSearchActive() && this.owner.adapter.searchView.queryInput.isPopupShowing()) {
            this.owner.adapter.searchView.hideSuggestions(true);
        }
    }
}
