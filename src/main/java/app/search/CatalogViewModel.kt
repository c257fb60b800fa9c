package app.search

import androidx.lifecycle.MutableLiveData
import app.article.json.ArticleParser
import app.catalog.SearchApi
import app.catalog.SearchRequestFactory
import app.catalog.Sorting
import app.catalog2.SearchItem
import app.di.AppContainer
import app.ui2.Resource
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

    private var loadedArticles: List<article.media.Article> = emptyList()
    private var nextToken = 0

    init {
        disposables.add(articleSearchQueue.searches.switchMapSingle { params ->
            loadedArticles = emptyList()
            nextToken = 0
            if (params.query.text.isEmpty()) {
                Single.just(Resource.EmptyResource())
            } else {
                searchArticles(params.query, params.limit, filter, sorting)
                    .map<Resource<ArticlesSearchResult>> { Resource.SuccessResource(it, it.items.isNotEmpty()) }
                    .onErrorReturn { Resource.ErrorResource(it, it.message ?: "") }
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe { articles.value = it })
        disposables.add(queryRelay.texts.debounce(searchDelay, TimeUnit.MILLISECONDS)
            .switchMapSingle { text ->
                if (text.isEmpty()) {
                    Single.just(Resource.EmptyResource())
                } else {
                    SearchApi.searchRecommendations(text, 8).subscribeOn(Schedulers.io())
                        .map<Resource<List<SearchApi.SearchTerm>>> { Resource.SuccessResource(it, false) }
                        .onErrorReturn { Resource.ErrorResource(it, it.message ?: "") }
                }
            }.observeOn(AndroidSchedulers.mainThread()).subscribe { searchSuggestions.value = it })
    }

    /**
     * The next page of the article search (the first when [query] changed), with all the pages
     * loaded so far. It is delivered on the main thread.
     */
    fun searchArticles(query: SearchQuery, limit: Int, filter: SearchParams?, sorting: Sorting): Single<ArticlesSearchResult> {
        if (query != searchArticleParams.query) {
            loadedArticles = emptyList()
            nextToken = 0
        }
        if (nextToken < 0) {
            // The last page was loaded: the server's token for "no more" is -1.
            return Single.just(ArticlesSearchResult(emptyList(), loadedArticles))
        }
        val params = filter ?: SearchParams(query.text)
        return SearchRequestFactory.search(params, limit, nextToken, sorting)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { json ->
                val root = json.asJsonObject
                val page = root.getAsJsonArray("items").map { ArticleParser.parse(it.asJsonObject) }
                loadedArticles = loadedArticles + page
                nextToken = root["continuationToken"]?.takeIf { !it.isJsonNull }?.asInt ?: -1
                ArticlesSearchResult(page, loadedArticles)
            }
    }
}
