/*
 * Builds a FragmentSearchBinding from the fragment_search layout. It checks that each required
 * child view exists before passing the typed views to the binding. The object is itself a function
 * value, so PublicationsSearchFragment hands over its invoke as the binding inflater. Inflation
 * always happens detached, and the root is added to the parent afterwards only when asked.
 */
package app.pager

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.SearchView
import databinding.FragmentSearchBinding

object FragmentSearchInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, attachToParent: Boolean): FragmentSearchBinding {
        // Passing false makes inflate return the layout root itself rather than the parent, which
        // is the view the binding wraps and searches.
        val root = p1.inflate(R.layout.fragment_search, p2, false)
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, or the !! throws.
            p2!!.addView(root)
        }
        // These two views only have to be present; the binding keeps no reference to them
        ViewBindings.findChildViewById<FrameLayout>(root, R.id.search_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.search_container)}")
        ViewBindings.findChildViewById<LoadingStatusView>(root, R.id.search_loading_status_view)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.search_loading_status_view)}")
        // Each failed lookup throws with the resource name of the missing id. A layout that lacks
        // any of these views therefore fails here at inflation, not later when the view is used.
        val searchResultsContainer = ViewBindings.findChildViewById<FrameLayoutInterceptingTouches>(root, R.id.search_results_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.search_results_container)}")
        val searchResultsTabLayout = ViewBindings.findChildViewById<TabLayout>(root, R.id.search_results_tab_layout)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.search_results_tab_layout)}")
        val searchView = ViewBindings.findChildViewById<SearchView>(root, R.id.search_view)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.search_view)}")
        val suggestionView = ViewBindings.findChildViewById<SearchSuggestionsView>(root, R.id.suggestions_view)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.suggestions_view)}")
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(root, R.id.view_pager)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.view_pager)}")
        return FragmentSearchBinding(
            root as CoordinatorLayout,
            searchResultsContainer,
            searchResultsTabLayout,
            searchView,
            suggestionView,
            viewPager,
        )
    }
}
