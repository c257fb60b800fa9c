package app.search

import androidx.lifecycle.MutableLiveData
import app.article.json.ArticleParser
import app.catalog.SearchApi
import app.catalog.SearchRequestFactory
import app.catalog.Sorting
import app.catalog2.SearchItem
import app.di.AppContainer
import app.ui2.Resource
import app.ui2.loadingState
import cards.ArticleBlock
import cards.CardContent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import history.ArticleSearchParams
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import n7.SearchParams
import query.SearchQuery
import search.HistoryEntry
import java.util.concurrent.TimeUnit

/**
 * What the search screen searches: the online catalog ([catalogSearch], 18 titles a page) and the
 * titles of the local catalog ([downloadedSearch]), articles on the server (a page of the current
 * [searchArticleParams] at a time, [sorting] order), the search history and the suggestions for
 * the text typed ([queryRelay]).
 */
class CatalogViewModel(val catalogSearch: PublicationsSearchViewModel, val downloadedSearch: SearchViewModel) {

    val publicationsLimit = 18

    /** How long a typed query waits for the next key before it is searched (ms). */
    val searchDelay = 300L

    /** The text searched last. */
    var query: String = ""

    val publications: MutableLiveData<Resource<com.evsanor.pressreader.android.publications.model.PublicationsSearchResult>>
        get() = catalogSearch.searchState

    val downloadedPublications: MutableLiveData<Resource<com.evsanor.pressreader.android.publications.model.PublicationsSearchResult>>
        get() = downloadedSearch.resultsLiveData

    val articles = MutableLiveData<Resource<ArticlesSearchResult>>(Resource.EmptyResource())

    val searchSuggestions = MutableLiveData<Resource<List<SearchApi.SearchTerm>>>(Resource.EmptyResource())

    var trending: Resource<List<SearchItem>> = Resource.EmptyResource()

    var history: Resource<List<HistoryEntry>> = Resource.EmptyResource()

    val disposables = CompositeDisposable()

    val articleDisposables = CompositeDisposable()

    var searchArticleParams = ArticleSearchParams(SearchQuery("", "Articles"), 20)

    /** Article filters (author, languages, dates); none by default. */
    var filter: SearchParams? = null

    var sorting = Sorting.Relevance

    /** The article searches to run ([submit]): each one starts from its first page. */
    val articleSearchQueue = SearchQueue()

    class SearchQueue {
        val searches: PublishSubject<ArticleSearchParams> = PublishSubject.create()

        fun submit(params: ArticleSearchParams) = searches.onNext(params)
    }

    /** The text as it is typed; suggestions follow it. */
    val queryRelay = QueryRelay()

    /** Takes the typed text ([accept]); [texts] hands it on. */
    class QueryRelay {
        val texts: PublishSubject<String> = PublishSubject.create()

        fun accept(text: String) = texts.onNext(text)
    }

    val service: Service?
        get() = AppContainer.getInstance().getServiceManager().getCurrentService()

    /** The article search's results under the handlers' names ([articles]). */
    val searchResults: MutableLiveData<Resource<ArticlesSearchResult>>
        get() = articles
    val results: MutableLiveData<Resource<ArticlesSearchResult>>
        get() = articles

    /** The article requests running ([articleDisposables]); a new search drops them. */
    val fetchDisposable: CompositeDisposable
        get() = articleDisposables

    /** The suggestions request running. */
    val searchDisposable = CompositeDisposable()

    /** The suggestions for the text typed ([searchSuggestions]). */
    val suggestions: MutableLiveData<Resource<List<SearchApi.SearchTerm>>>
        get() = searchSuggestions

    /** The trending list under the handlers' name ([trending]). */
    var items: Resource<List<SearchItem>>
        get() = trending
        set(value) {
            trending = value
        }

    /** The page of the article search loaded last; 0 is the first. */
    var page = 0

    val pageSize: Int
        get() = searchArticleParams.limit

    /** Cards put before each further page of results; none in this build. */
    val articleCards: List<CardContent> = emptyList()

    init {
        // Each search runs with the filters and the order chosen when it is submitted.
        disposables.add(articleSearchQueue.searches.subscribe { params ->
            ArticlesSearchHandler(this)(params.copy(selector = filter ?: params.selector, contributor = sorting))
        })
        disposables.add(queryRelay.texts.debounce(searchDelay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { SearchQueryHandler(this)(it) })
    }

    /** A page of the article search: [limit] cards from [offset], delivered on the main thread. */
    fun search(selector: SearchParams, contributor: Sorting, offset: Int, limit: Int): Single<List<CardContent>> =
        SearchRequestFactory.search(selector, limit, offset, contributor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { json -> json.asJsonObject.getAsJsonArray("items").map { ArticleBlock(ArticleParser.parse(it.asJsonObject)) } }

    fun addItems(items: MutableList<CardContent>, articles: List<CardContent>) {
        items.addAll(articles)
    }

    /**
     * The next page of the article search, added to the pages loaded ([ArticleSearchMoreHandler]
     * publishes them); the result holds all of them, its items the new page.
     */
    fun searchArticles(query: SearchQuery, limit: Int, filter: SearchParams?, sorting: Sorting): Single<ArticlesSearchResult> {
        val callback = articles.value as? Resource.LoadingResource ?: articles.value.loadingState() as Resource.LoadingResource
        val previousItems = callback.data?.cards ?: emptyList()
        val nextPage = page + 1
        return search(filter ?: SearchParams(query.text), sorting, nextPage * limit, limit).map { cards ->
            val current = articles.value == callback
            if (current) page = nextPage
            ArticleSearchMoreHandler(this, callback, previousItems)(cards)
            // A page that arrives after another search started adds nothing.
            articles.value?.data?.takeIf { current } ?: ArticlesSearchResult(previousItems, previousItems.size, query.text)
        }
    }
}
