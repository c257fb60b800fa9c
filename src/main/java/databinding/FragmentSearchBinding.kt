/*
 * Holds the search screen's views, all passed in already found, so nothing here looks them up or
 * checks them. getRoot returns the CoordinatorLayout given as rootView, and searchBox returns the
 * same SearchView as searchView.
 */
package databinding

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches
import com.evsanor.pressreader.android.view.SearchView
import com.google.android.material.tabs.TabLayout

/** The views of the search screen (layout fragment_search), as FragmentSearchInflater finds them. */
class FragmentSearchBinding(
    private val rootView: CoordinatorLayout,
    val searchResultsContainer: FrameLayoutInterceptingTouches,
    val searchResultsTabLayout: TabLayout,
    val searchView: SearchView,
    val suggestionsView: SearchSuggestionsView,
    val viewPager: ViewPager2,
) : ViewBinding {

    /** The search field (searchView). */
    val searchBox: SearchView
        get() = searchView

    /**
     * Returned as a View, as ViewBinding declares, while the field keeps its CoordinatorLayout
     * type.
     */
    override fun getRoot(): View = rootView
}
