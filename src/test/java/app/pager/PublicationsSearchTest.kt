package app.pager

import host.await
import host.openSearch
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ServiceRequest
import app.catalog2.CatalogRegistry
import app.ui2.Resource
import history.ArticleSearchParams
import query.SearchQuery
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/** The search screen, opened from the home toolbar's search icon, on the stand-in's catalog. */
@RunWith(RobolectricTestRunner::class)
class PublicationsSearchTest {
    private lateinit var server: StandInServer

    @Before
    fun pointTheAppAtTheStandIn() {
        server = StandInServer.start(0)
        ServiceRequest.serverPaths["Productive"] = server.baseUrl()
    }

    @After
    fun stop() {
        ShadowLooper.idleMainLooper()
        CatalogRegistry.catalogs.clear()
        server.stop()
    }

    @Test
    fun publicationsAndArticlesAreFoundAndAnEmptyQueryShowsTheHistory() {
        val search = openSearch()
        val field = search.requireView().findViewById<EditText>(R.id.et_search_view)!!

        // The online catalog search finds the title; the local catalog gives its entry.
        field.setText("north")
        await { rows(page<SearchResultsPublicationsView>(search).itemsRecycler) == listOf("Northern Daily") }
        assertEquals(View.VISIBLE, search.binding.viewPager.visibility)

        // Submitting searches articles too, newest pages as they are reached.
        field.setText("bridge")
        search.binding.searchView.submit()
        search.binding.viewPager.setCurrentItem(1, false)
        await({ "articles " + search.viewModel.articleResults.value + " " + search.viewModel.articleResults.value?.data?.allItems?.size + " " + runCatching { rows(page<SearchResultsArticlesView>(search).itemsRecycler) } }) {
            rows(page<SearchResultsArticlesView>(search).itemsRecycler).size == 2 }
        assertEquals(setOf("Harbour bridge reopens", "Bridge traffic doubles"),
            rows(page<SearchResultsArticlesView>(search).itemsRecycler).toSet())

        // An empty query resets the search: the suggestions (the search history) show instead.
        field.setText("")
        await { search.binding.viewPager.visibility == View.GONE }
        await { rows(search.binding.suggestionsView.itemsRecycler) == listOf("History", "harbour", "bridge") }
        assertEquals(View.VISIBLE, search.binding.suggestionsView.visibility)
    }

    @Test
    fun articlesComePageByPageAndAFailedSearchShowsItsError() {
        val search = openSearch()
        search.binding.viewPager.setCurrentItem(1, false)
        // A page of one article: reaching its card loads the next, up to the last.
        val repository = search.viewModel.searchRepository
        repository.searchArticleParams = ArticleSearchParams(SearchQuery("bridge", "Articles"), 1)
        repository.articleSearchQueue.submit(repository.searchArticleParams)
        await { rows(page<SearchResultsArticlesView>(search).itemsRecycler).size == 2 && repository.page == 2 }
        assertEquals(listOf("Bridge traffic doubles", "Harbour bridge reopens"), rows(page<SearchResultsArticlesView>(search).itemsRecycler))
        // Another update of the same results (as a further page's loading is) keeps the cards shown.
        val cards = page<SearchResultsArticlesView>(search).itemsRecycler
        val first = cards.getChildAt(0)
        search.viewModel.articleResults.value = search.viewModel.articleResults.value
        rows(cards)
        assertSame(first, cards.getChildAt(0))

        // With the server gone, the search says so and may be retried.
        server.stop()
        search.viewModel.submitArticleSearch(SearchQuery("harbour", "Articles"))
        await { search.viewModel.articleResults.value is Resource.ErrorResource }
        val error = search.viewModel.articleResults.value as Resource.ErrorResource
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_contacting_server) to true, error.message to error.retryable)
    }

    /** The result page of type T, after the screen is laid out (the pager shows its current page). */
    private inline fun <reified T : View> page(search: PublicationsSearchFragment): T {
        val root = search.requireView()
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 2000)
        return find(root, T::class.java)!!
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? TextView)?.text?.toString()
            ?: list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
    }
}
