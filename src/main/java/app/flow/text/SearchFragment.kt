/*
 * Shows search results for the given params in the flow layout. On attach, it logs the search text
 * as a selected onboarding interest. Once the view exists, it fills the search box, builds a feed
 * adapter that pages results from the service, and sets the toolbar title.
 */
package app.flow.text

import analytics.AnalyticsTracker2
import android.content.Context
import android.os.Bundle
import android.view.View
import app.articledetails.ArticleViewType
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import feed.PagedProvider
import home.feed.FeedAdapter
import search.SearchParams

class SearchFragment(val service: Service?, val searchParams: SearchParams) :
    FlowFragment() {
    /**
     * The same mode is passed to the adapter, so a mode set before onViewCreated changes both the
     * view type and the adapter.
     */
    override fun articleViewType(): ArticleViewType = mode

    var mode = ArticleViewType.Search

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val analyticsTracker = AppContainer.getInstance().sessionCache
        analyticsTracker.logOnboardingInterestSelected(
            requireActivity(),
            searchParams.text,
            AnalyticsTracker2.ScreenContext.ForYou
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing false fills the query box without submitting it.
        searchView().setQuery(searchParams.text, false)
        adapter = FeedAdapter(
            PagedProvider(service, searchParams),
            flowListener(),
            pdfDocumentController(),
            cardListener(),
            mode,
            null
        )
        recyclerView?.setAdapter(feedAdapter())
        setToolbarTitle(getString(R.string.search_results))
        // Turning off iconified-by-default keeps the search field expanded instead of collapsed to
        // an icon.
        searchView().setIconifiedByDefault(false)
    }
}
