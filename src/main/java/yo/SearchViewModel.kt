/*
 * Backs a search screen by gathering article, publication, interest and book results, plus
 * suggestions built from search history, into LiveData that the UI observes. initialize must run
 * first: it binds articleResults and publicationResults to the repository streams, optionally
 * merging downloaded publications through combinePublicationResults. It also hooks
 * MediatorLiveData summaries (isResultEmpty, resultsState, emptyResultsState, searchState,
 * publicationFilterVisible, combinedSuggestions) that recompute whenever one of their sources
 * emits. Query methods start new requests and paging methods append further pages. RxJava
 * subscriptions are kept in CompositeDisposables, which onCleared clears together with the
 * repository's shared search state.
 */
package yo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.catalog.SearchApi
import books.BooksRepository
import com.google.gson.JsonParser
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import config.AppConfiguration
import history.ArticleSearchParams
import search.HistoryEntry
import app.di.AppContainer
import interest.Interest
import interestsearch.InterestSearchService
import media.ArticleMedia
import query.SearchQuery
import app.ui2.ReaderModelSource
import app.ui2.Resource
import app.ui2.isError
import app.ui2.isLoading
import app.ui2.isSuccess
import app.ui2.loadingState
import app.search.CatalogViewModel
import app.search.ErrorListHandler
import app.search.ErrorStateHandler
import app.search.HeaderInsertHandler
import app.search.ListUpdateHandler
import app.catalog2.SearchItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Most work goes through searchRepository, whose LiveData, search objects and disposables this
 * class reads, writes and, in onCleared, clears. booksRepository serves only searchBooks, and
 * resourcesManager supplies the error strings used by mapSearchState and the interest and book
 * searches.
 */
class SearchViewModel(
  val searchRepository: CatalogViewModel,
  val booksRepository: BooksRepository,
  appConfiguration: AppConfiguration,
  val resourcesManager: ReaderModelSource
) : ViewModel() {

  /**
   * Stays null unless interests are enabled and an active service exists when initialize runs;
   * searchInterests and loadInterests then return without doing anything.
   */
  private var searchService: InterestSearchService? = null
  /**
   * Null until initialize runs. It doubles as initialize's run-once guard and backs started.
   */
  private var includeDownloaded: Boolean? = null
  /**
   * resetSearch reads it to decide whether to clear book results; nothing in this class sets it.
   */
  var hasBookQuery = false
  /**
   * Reset to null at the start of each searchBooks and then replaced by the token of the latest
   * successful page.
   */
  var nextPageToken: String? = null
  /**
   * Starts null and is posted false at the end of initialize.
   */
  val isBusy = MutableLiveData<Boolean>(null)
  val selectedPublication = MutableLiveData<PublicationsAdapter.Mode>()
  val openedPublication = MutableLiveData<PublicationsAdapter.Mode>()
  /**
   * True only when filterEnabled is true, a publication is selected and articleResults has data;
   * initialize wires its recomputation.
   */
  var publicationFilterVisible = MediatorLiveData<Boolean>()
  /**
   * Set to EmptyResource in initialize and otherwise written only by updateSuggestions.
   */
  var suggestions = MutableLiveData<Resource<List<SearchItem>>>()
  var recentSearches = MutableLiveData<Resource<List<HistoryEntry>>>()
  /**
   * Number of history entries requested by loadRecentSearches.
   */
  private val pageSize = 10
  /**
   * Rebuilt by buildSuggestions whenever recentSearches or the repository's searchSuggestions
   * emit.
   */
  val combinedSuggestions = MediatorLiveData<Resource<List<SearchItem>>>()
  /**
   * Chooses in initialize between history-based suggestions and the trending list;
   * useRemoteSuggestions exposes it.
   */
  private val useSearchHistory = true
  val isSearchFocused = MutableLiveData<Boolean>()
  val interests = MutableLiveData<Resource<List<Interest>>>()
  val books = MutableLiveData<Resource<List<Book>>>()
  /**
   * Query of the last successful book search; emptied when searchBooks gets an empty query.
   */
  private var bookQuery = ""
  val selectedSection = MutableLiveData<HomeFeedSection>()
  val selectedTitle = MutableLiveData<String>()
  val selectedBook = MutableLiveData<Book>()
  var articleResults = MutableLiveData<Resource<ArticlesSearchResult>>()
  var publicationResults = MutableLiveData<Resource<PublicationsSearchResult>>()
  /**
   * Scratch list refilled on every merge in combinePublicationResults; it holds the downloaded
   * sections used to order and de-duplicate the catalog ones.
   */
  private val pinnedNewspapers = ArrayList<CatalogSection>()
  /**
   * True while articles, publications and interests are all null, empty, or loading without data.
   */
  val isResultEmpty = MediatorLiveData<Boolean>()
  val filterEnabled = MutableLiveData<Boolean>()
  val filterOpened = MutableLiveData<Boolean>()
  val resultsState = MediatorLiveData<Resource<Boolean>>()
  val emptyResultsState = MediatorLiveData<Resource<Boolean>>()
  val searchState = MediatorLiveData<Resource<Boolean>>()

  /**
   * Runs each interests value through mapSearchState; the lifecycle map extension builds a
   * MediatorLiveData, which is what the cast depends on.
   */
  @Suppress("UNCHECKED_CAST")
  val interestsState: MediatorLiveData<Resource<Boolean>> =
    interests.map { mapSearchState(it!!) } as MediatorLiveData<Resource<Boolean>>

  /**
   * Same mapping as interestsState, applied to book results.
   */
  @Suppress("UNCHECKED_CAST")
  val booksState: MediatorLiveData<Resource<Boolean>> =
    books.map { mapSearchState(it!!) } as MediatorLiveData<Resource<Boolean>>

  private val bookPageSize = 20
  /**
   * Read once when the view model is built.
   */
  val searchLimit = searchRepository.publicationsLimit
  /**
   * Limit placed in ArticleSearchParams for every article search submitted here.
   */
  val articlesPageSize = 72
  private var articleQuery: String = ""
  /**
   * Holds a query until submitPendingQuery sends it as an Articles search; resetSearch and
   * submitPendingQuery empty it.
   */
  var pendingQuery = ""
  private val disposables = CompositeDisposable()
  /**
   * Cleared at the start of every searchInterests, so a new query cancels the previous request and
   * any loadInterests paging.
   */
  private val interestDisposables = CompositeDisposable()
  /**
   * Cleared at the start of every searchBooks, so only the latest book query can deliver results.
   */
  private val bookDisposables = CompositeDisposable()
  val hasInterests = appConfiguration.interestsConfig.enabled
  val adsEnabled = !appConfiguration.adsConfig.disabled

  /**
   * Emptied by resetSearch.
   */
  val resultCache = mutableMapOf<String, Any>()

  /**
   * Turns a list result into a yes/no search state for the UI. EmptyResource counts as loading,
   * while loading with earlier data counts as success. Errors become non-retryable, and an empty
   * successful list becomes an error carrying the not-found message. For example, Loading with a
   * list of 3 gives Success(true), and Success with an empty list gives Error.
   */
  private fun mapSearchState(resource: Resource<*>): Resource<Boolean> {
    return when (resource) {
      is Resource.EmptyResource -> Resource.LoadingResource()
      is Resource.LoadingResource -> {
        if (resource.data == null) {
          Resource.LoadingResource()
        } else {
          Resource.SuccessResource(true, false)
        }
      }
      is Resource.ErrorResource -> {
        Resource.ErrorResource(resource.message, false)
      }
      is Resource.SuccessResource<*> -> {
        // The data of a SuccessResource must be a List here; both callers feed List resources.
        if ((resource.data as List<*>).isEmpty()) {
          // Nothing was found, so show the "not found" message for the current query.
          val message = resourcesManager.getString(R.string.error_searching)
          // Fills the format string with the query that setQuery last stored on the repository.
          val errorMessage = String.format(message, searchRepository.query)
          Resource.ErrorResource(errorMessage, false)
        } else {
          Resource.SuccessResource(true, false)
        }
      }
      else -> {
        // Catches any other Resource subtype.
        Resource.SuccessResource(true, false)
      }
    }
  }

  /**
   * Reads the current values of the catalog and downloaded publication streams and merges them
   * into one result. If either side is still neither success nor error, the result is Loading or
   * Empty. When one side succeeded and the other failed, the code still reaches the merge, where
   * the failed side contributes whatever data it carries.
   */
  fun combinePublicationResults(): Resource<PublicationsSearchResult>? {
    var downloaded = searchRepository.downloadedPublications.value
    val publications = searchRepository.publications.value
    // When both searches failed, the downloaded error is kept as it is
    if (!(downloaded != null && downloaded.isError()) || !(publications != null && publications.isError())) {
      // The test is true when either side is null or still pending, i.e. not yet success or error.
      downloaded = if (!(downloaded != null && downloaded.isSuccess()) && !(downloaded != null && downloaded.isError()) ||
        !(publications != null && publications.isSuccess()) && !(publications != null && publications.isError())
      ) {
        // Loading as soon as at least one side has started; EmptyResource when neither has.
        if (downloaded != null && downloaded !is Resource.EmptyResource ||
          publications != null && publications !is Resource.EmptyResource
        ) {
          Resource.LoadingResource()
        } else {
          Resource.EmptyResource()
        }
      } else {
        // Downloaded publications go first, followed by the other catalog results
        pinnedNewspapers.clear()
        downloaded!!.data?.newspapers?.data?.let { pinnedNewspapers.addAll(it) }
        val catalogPublications = publications!!.data?.newspapers?.data ?: emptyList()
        // Worked example: downloaded [A, B] and catalog [B, C] leave [C] here, and the merge gives
        // [A, B, C].
        val filteredCatalogPublications = catalogPublications.filter { it !in pinnedNewspapers }
        val mergedNewspapers: MutableList<CatalogSection> =
          filteredCatalogPublications.toMutableList().apply {
            // Inserting at index 0 puts the downloaded sections first, in their own order.
            addAll(0, pinnedNewspapers)
          }

        // The filter and the facet lists come only from the catalog search; a default filter
        // stands in when it has none.
        val filter = publications.data?.filter ?: NewspaperFilters.createDefault()
        val newspapers = Resource.SuccessResource(mergedNewspapers, false)
        val countries = publications.data?.countries ?: emptyList()
        val categories = publications.data?.categories ?: emptyList()
        val languages = publications.data?.languages ?: emptyList()
        val regions = publications.data?.regions
        val customCategories = publications.data?.customCategories

        val combinedResult = PublicationsSearchResult(
          filter, newspapers, countries, categories, languages, regions, customCategories
        )
        // hasMore follows the catalog result, since every downloaded match is already in the list.
        Resource.SuccessResource(combinedResult, publications.hasMore)
      }
    }
    return downloaded
  }

  /**
   * Waits for the history. A history error is passed on with its retryable flag, and any other
   * non-success state yields Loading. On success it lists a history header and items, then a
   * suggestion header and items. History is capped at the suggestion limit only when suggestions
   * exist.
   */
  fun buildSuggestions(): Resource<List<SearchItem>> {
    val historyItems = recentSearches.value
    val storyResults = searchRepository.searchSuggestions.value
    return when (historyItems) {
      is Resource.SuccessResource -> {
        val hasSuggestions =
          storyResults is Resource.SuccessResource && storyResults.data.isNotEmpty()
        // Worked example on a phone: 6 history entries and 3 suggestions give a header, 4 history
        // items, a header and 3 suggestions, 9 items in all. With no suggestions, all 6 history
        // entries are shown.
        val suggestionLimit = if (ScreenUtils.isTablet()) 8 else 4
        val combined = ArrayList<SearchItem>()
        if (historyItems.data.isNotEmpty()) {
          combined.add(SearchItem.HistoryHeader)
          if (hasSuggestions) {
            historyItems.data.take(suggestionLimit)
              .mapTo(combined) { SearchItem.HistoryItem(it.value) }
          } else {
            historyItems.data
              .mapTo(combined) { SearchItem.HistoryItem(it.value) }
          }
        }
        if (storyResults is Resource.SuccessResource) {
          val suggestionItems = storyResults.data
          if (suggestionItems.isNotEmpty()) {
            combined.add(SearchItem.SuggestionHeader)
            suggestionItems.take(suggestionLimit)
              .mapTo(combined) { SearchItem.StorySuggestionItem(it.value) }
          }
        }
        Resource.SuccessResource(combined, false)
      }
      is Resource.ErrorResource -> {
        Resource.ErrorResource(historyItems.message, historyItems.retryable)
      }
      else -> {
        Resource.LoadingResource()
      }
    }
  }

  /** Wires the result sources once; [includeDownloaded] merges downloaded publications into the results. */
  fun initialize(includeDownloaded: Boolean) {
    // A second call returns at once, so the sources below are never added twice.
    if (this.includeDownloaded != null) {
      return
    }
    this.includeDownloaded = includeDownloaded
    // Both start empty before any source is wired, so buildSuggestions first reports Loading.
    suggestions.value = Resource.EmptyResource()
    recentSearches.value = Resource.EmptyResource()
    val repository = searchRepository
    // The fields are replaced by the repository's LiveData here, so observers must attach to
    // articleResults and publicationResults after initialize.
    articleResults = repository.articles
    val publications: MutableLiveData<Resource<PublicationsSearchResult>>
    if (includeDownloaded) {
      val merged = MediatorLiveData<Resource<PublicationsSearchResult>>()
      publications = merged
      // Either stream emitting recomputes the whole merge from the current values of both.
      merged.addSource(searchRepository.publications) { merged.value = combinePublicationResults() }
      merged.addSource(searchRepository.downloadedPublications) { merged.value = combinePublicationResults() }
    } else {
      publications = repository.publications
    }
    publicationResults = publications
    // Each source re-runs the same test over all three current values, so the order of emissions
    // does not matter.
    for (source in listOf<Any>(articleResults, publications, interests)) {
      isResultEmpty.addSource(source as LiveData<*>) {
        isResultEmpty.value = isEmptyOrLoading(articleResults.value) &&
          isEmptyOrLoading(publicationResults.value) &&
          isEmptyOrLoading(interests.value)
      }
    }
    for (source in listOf<Any>(articleResults, publicationResults)) {
      val liveData = source as LiveData<*>
      // resultsState and emptyResultsState always carry opposite values for the article and
      // publication pair; both are always SuccessResource, with the Boolean as data.
      resultsState.addSource(liveData) {
        resultsState.value = Resource.SuccessResource(
          !isEmptyOrLoading(articleResults.value) || !isEmptyOrLoading(publicationResults.value),
          false
        )
      }
      emptyResultsState.addSource(liveData) {
        emptyResultsState.value = Resource.SuccessResource(
          isEmptyOrLoading(articleResults.value) && isEmptyOrLoading(publicationResults.value),
          false
        )
      }
    }
    for (source in listOf<Any>(articleResults, publicationResults, interests, books)) {
      // Like resultsState, but also true when interests or books have content.
      searchState.addSource(source as LiveData<*>) {
        searchState.value = Resource.SuccessResource(
          !isEmptyOrLoading(articleResults.value) ||
            !isEmptyOrLoading(publicationResults.value) ||
            !isEmptyOrLoading(interests.value) ||
            !isEmptyOrLoading(books.value),
          false
        )
      }
    }
    for (source in listOf<Any>(filterEnabled, selectedPublication, articleResults)) {
      val filterVisible = publicationFilterVisible
      filterVisible.addSource(source as LiveData<*>) {
        filterVisible.value = filterEnabled.value == true &&
          selectedPublication.value != null &&
          !isEmptyOrLoading(articleResults.value)
      }
    }
    if (hasInterests) {
      // With no active service, searchService stays null and the interest methods do nothing.
      val service = AppContainer.getInstance().serviceManager.activeService
      if (service != null) {
        searchService = InterestSearchService(service)
      }
    }
    if (useSearchHistory) {
      // Both sources rebuild the list; loadRecentSearches then starts the history request that
      // fills recentSearches.
      combinedSuggestions.addSource(recentSearches) { combinedSuggestions.value = buildSuggestions() }
      combinedSuggestions.addSource(searchRepository.searchSuggestions) { combinedSuggestions.value = buildSuggestions() }
      loadRecentSearches()
    } else {
      suggestions.value = Resource.LoadingResource()
      val trendingRepository = searchRepository
      val completion: (Resource<List<SearchItem>>) -> Unit = { updateSuggestions(it) }
      val trending = trendingRepository.trending
      // Trending is fetched only when it is EmptyResource and a service is active; while it is
      // loading, this branch only republishes its state.
      if (trending !is Resource.LoadingResource) {
        if (trending is Resource.EmptyResource && AppContainer.getInstance().serviceManager.activeService != null) {
          trendingRepository.trending = trendingRepository.trending.toLoading()
          // Builds the trending items from a fixed JSON array, each element becoming a
          // TrendingItem, and emits them on the main thread through the repository's handlers.
          val element = JsonParser.parseString("[{\"name\": \"Fernando Castillo\"},{\"name\": \"Andreas Pereira\"},{\t\"name\": \"Wall Street Journal\"},{\"name\": \"New York Times\"},{\"name\": \"Jodie comer\"},{\"name\": \"Donald trump\"},{\"name\": \"Poker\"}]")
          val trendingItems: List<SearchItem> =
            element.asJsonArray.map { SearchItem.TrendingItem(it.asJsonObject) }
          val single: Single<List<SearchItem>> = Observable.just(trendingItems).singleOrError()
          val observer = single.observeOn(AndroidSchedulers.mainThread()).subscribe(
            HeaderInsertHandler(trendingRepository, completion)::invoke,
            ErrorListHandler(trendingRepository, completion)::invoke
          )
          trendingRepository.disposables.add(observer)
        }
      }
      // Pushes the repository's current trending state at once, so suggestions may show loading
      // until the handlers call back.
      updateSuggestions(trendingRepository.trending)
    }
    // Posts isBusy false from a computation thread after all wiring above is done; postValue
    // delivers it on the main thread.
    val observer = Completable.fromAction { isBusy.postValue(false) }
      .subscribeOn(Schedulers.computation())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { }
    disposables.add(observer)
  }

  override fun onCleared() {
    val repository = searchRepository
    // Cancels history and trending subscriptions held by the shared repository.
    repository.disposables.clear()
    val catalogSearch = repository.catalogSearch
    val request = catalogSearch.request
    // A pending catalog request is disposed and the reference nulled before the catalog search is
    // cleared.
    if (request != null) {
      request.dispose()
      catalogSearch.request = null
    }
    catalogSearch.clear()
    repository.downloadedSearch.clear()
    repository.articleDisposables.clear()
    // Trending and history go back to EmptyResource, so a later initialize fetches them again.
    repository.trending = Resource.EmptyResource()
    repository.history = Resource.EmptyResource()
    disposables.clear()
    interestDisposables.clear()
    bookDisposables.clear()
  }

  /** Clear search results and reset UI to defaults */
  fun resetSearch() {
    // Runs an empty catalog search without touching the downloaded search.
    setQuery("", false)
    if (hasInterests) {
      searchInterests("")
    }
    if (hasBookQuery) {
      searchBooks("")
    }
    pendingQuery = ""
    // Submitting an empty Articles search also replaces searchArticleParams, so loadArticles pages
    // from the empty query afterwards.
    submitArticleSearch(SearchQuery("", "Articles"))
    val repository = searchRepository
    repository.catalogSearch.reset()
    repository.articles.value = Resource.EmptyResource()
    repository.searchSuggestions.value = Resource.EmptyResource()
    resultCache.clear()
  }

  /**
   * Worked example: null, Empty, and Loading without data count as empty. Loading with data
   * (loading more) does not, and neither do Error or Success.
   */
  fun isEmptyOrLoading(resource: Resource<*>?): Boolean {
    return resource == null || resource is Resource.EmptyResource ||
      resource.isLoading() && resource.data == null
  }

  fun loadRecentSearches() {
    // Marks history as loading before the request, so buildSuggestions reports Loading until it
    // ends.
    recentSearches.value = recentSearches.value.loadingState()
    val repository = searchRepository
    val limit = pageSize
    // Data wins over state: any resource with a list becomes Success. Loading without data keeps
    // the loading state, and an error becomes a retryable error with an empty message.
    val completion: (Resource<List<HistoryEntry>>) -> Unit = { resource ->
      val list = resource.data
      if (list != null) {
        recentSearches.value = Resource.SuccessResource(list, false)
      } else if (resource is Resource.LoadingResource) {
        recentSearches.value = recentSearches.value.loadingState()
      } else if (resource is Resource.ErrorResource) {
        recentSearches.value = Resource.ErrorResource("", true)
      }
    }
    repository.history = repository.history.toLoading()
    // Requests pageSize entries. After one retry, an error turns into an empty list, so a failed
    // lookup shows no history rather than an error.
    val single = SearchApi.getRecentSearches("", repository.service, limit)
      .retry(1)
      .onErrorReturnItem(emptyList<HistoryEntry>())
      .observeOn(AndroidSchedulers.mainThread())
    val observer = single.subscribe(ListUpdateHandler(repository, completion)::invoke, ErrorStateHandler(repository)::invoke)
    repository.disposables.add(observer)
  }

  /** Loads the next page of interests. */
  fun loadInterests() {
    // Ignores the call while a page is already loading, so pages are not requested twice.
    if (interests.value is Resource.LoadingResource) {
      // Already loading
      return
    }
    val service = searchService ?: return
    // The page already shown is kept and the new page is appended to it. hasMore is true when the
    // page is full: if pageSize were 20, getting 20 items gives true and getting 7 gives false.
    val previous = interests.value?.data
    interests.value = interests.value?.toLoading(isLoadingMore = true)
    val single = service.loadNext()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .retry(3)
    val observer = single.subscribe(
      { interestList ->
        interests.value = Resource.SuccessResource(
          previous.orEmpty() + interestList,
          interestList.size >= service.pageSize
        )
      },
      { error ->
        Timber.e(error)
        interests.value = Resource.ErrorResource(
          resourcesManager.getString(R.string.error_contacting_server),
          true
        )
      }
    )
    interestDisposables.add(observer)
  }

  fun onInterestClicked(interest: Interest) {
    // postValue makes this callable from any thread; the interest's id and name become the
    // section's media, with 0.0 as the third value.
    selectedSection.postValue(
      HomeFeedSection(
        ArticleMedia(interest.id, interest.name, 0.0)
      )
    )
  }

  fun submitArticleSearch(query: SearchQuery) {
    val params = ArticleSearchParams(query, articlesPageSize)
    val repository = searchRepository
    // The params are stored before submitting, so loadArticles later pages with the same query and
    // limit.
    repository.searchArticleParams = params
    repository.articleSearchQueue.submit(params)
  }

  fun submitPendingQuery() {
    if (pendingQuery.isNotEmpty()) {
      submitArticleSearch(SearchQuery(pendingQuery, "Articles"))
      pendingQuery = ""
    }
  }

  fun searchBooks(query: String) {
    // Clearing first disposes a still-delayed or running request. Combined with the delay below,
    // fast typing only fires the last query.
    bookDisposables.clear()
    nextPageToken = null

    // An empty query clears results without a request.
    if (query.isEmpty()) {
      bookQuery = ""
      books.value = Resource.EmptyResource()
    } else {
      books.value = Resource.LoadingResource()
      val single = booksRepository.searchBooks(query, bookPageSize, null)
        .delay(searchRepository.searchDelay, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retry(3)
      val observer = single.subscribe(
        { result ->
          bookQuery = String(query.toCharArray())
          books.value =
            if (books.value != null) {
              Resource.SuccessResource(
                result.items,
                result.nextPageToken != null
              )
            } else {
              null // The books request has already been finished somehow, suppress it.
            }
          // Kept for the next page; null matches hasMore being false.
          nextPageToken = result.nextPageToken
        },
        { error ->
          Timber.e(error)
          books.value = Resource.ErrorResource(
            resourcesManager.getString(R.string.error_contacting_server),
            true
          )
        }
      )
      bookDisposables.add(observer)
    }
  }

  fun searchInterests(query: String) {
    // Does nothing when interests are off. Unlike searchBooks, an empty query is still sent to the
    // service.
    val service = searchService ?: return
    interestDisposables.clear()
    interests.value = Resource.LoadingResource()
    // Resets the service's paging state so loadNext starts again at the first page for the new
    // query.
    service.loadedItems.clear()
    service.page = 0
    service.query = query
    val single = service.loadNext()
      .delay(searchRepository.searchDelay, TimeUnit.MILLISECONDS)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .retry(3)
    val observer = single.subscribe(
      { interestList ->
        interests.value =
          if (interests.value != null) {
            Resource.SuccessResource(
              interestList,
              interestList.size >= service.pageSize
            )
          } else {
            null // The interests request has already been finished somehow, suppress it.
          }
      },
      { error ->
        Timber.e(error)
        interests.value = Resource.ErrorResource(
          resourcesManager.getString(R.string.error_contacting_server),
          true
        )
      }
    )
    interestDisposables.add(observer)
  }

  /** Loads the next page of articles. */
  fun loadArticles() {
    val repository = searchRepository
    // Pages only when no load is running and some items are already shown. hasMore is then whether
    // the returned page had any items, and errors keep the throwable's message, or an empty one.
    if (repository.articles.value !is Resource.LoadingResource) {
      val items = repository.articles.value?.data?.items
      if (!items.isNullOrEmpty()) {
        val loading = repository.articles.value?.toLoading(isLoadingMore = true)
        if (loading != null) {
          repository.articles.value = loading
        }
        repository.articleDisposables.add(
          repository.searchArticles(
            repository.searchArticleParams.query,
            repository.searchArticleParams.limit,
            repository.filter,
            repository.sorting
          ).subscribe(
            { result ->
              repository.articles.value = Resource.SuccessResource(result, result.items.isNotEmpty())
            },
            { error ->
              repository.articles.value = Resource.ErrorResource(error.message ?: "", true)
            }
          )
        )
      }
    }
  }

  fun setQuery(query: String, clear: Boolean) {
    val repository = searchRepository
    // The stored query is also what mapSearchState puts into its not-found message.
    repository.query = query
    if (clear) {
      // With clear set, the downloaded search is re-run with a Downloaded filter sorted by title;
      // the catalog search always re-runs with its current filter.
      val downloadedSearch = repository.downloadedSearch
      val title = AppContainer.getInstance().context.getString(R.string.downloaded)
      downloadedSearch.filter = NewspaperFilter(
        NewspaperFilter.Mode.Downloaded,
        title,
        NewspaperFilter.Sort.Title
      )
      repository.downloadedSearch.search(query)
    }
    val catalogSearch = repository.catalogSearch
    catalogSearch.search(query, catalogSearch.filter)
  }

  fun updateSuggestions(suggestionResource: Resource<List<SearchItem>>) {
    // Same rule as the history completion: any list wins, loading without data keeps the loading
    // state, and errors become retryable with an empty message.
    val list = suggestionResource.data
    if (list != null) {
      suggestions.value = Resource.SuccessResource(list, false)
    } else if (suggestionResource is Resource.LoadingResource) {
      suggestions.value = suggestions.value.loadingState()
    } else if (suggestionResource is Resource.ErrorResource) {
      suggestions.value = Resource.ErrorResource("", true)
    }
  }

  // ---- the search screen's own state ----

  /** Suggestions come from the search history and the server's story suggestions. */
  val useRemoteSuggestions: Boolean
    get() = useSearchHistory

  /** Whether any search runs; LoadingStateUpdater keeps it once [observeLoading] is called. */
  val isLoadingAny = MediatorLiveData<Boolean>()

  /** Whether the book search is on; set once the bookstore answered (or failed). */
  val isLoadingFlag = LoadingFlag()

  /** Whether the search field holds text, and with it the language filter. */
  val hasQuery = MutableLiveData<Boolean>(false)
  val hasLanguageFilter = MutableLiveData<Boolean>(false)

  /** The result page shown, and the one to show when the pending query is submitted. */
  val filterState = MutableLiveData<PublicationsAdapter.Section>()
  val pendingFilterState = MutableLiveData<PublicationsAdapter.Section>()

  /** The result page shown (filterState). */
  val selectedTab: MutableLiveData<PublicationsAdapter.Section>
    get() = filterState

  /** True while there are results to show instead of the suggestions. */
  val canSearch: LiveData<Boolean> = resultsState.map { it?.data == true }

  /** Once [initialize] ran: whether downloaded publications are searched too; null before. */
  val started: Boolean?
    get() = includeDownloaded

  fun observeLoading() {
    // Reads articleResults and publicationResults, so call it after initialize and only once;
    // MediatorLiveData rejects adding the same source again with a different observer.
    val updater = publications.hub.LoadingStateUpdater(this)
    for (source in listOf<LiveData<*>>(articleResults, publicationResults, interests)) {
      isLoadingAny.addSource(source) { updater(it) }
    }
  }

  /** Clears the search history on the server and the suggestions shown. */
  fun clearSuggestions() {
    // onErrorComplete lets the history reload run even if the removal failed.
    disposables.add(
      SearchApi.removeHistory(0).subscribeOn(Schedulers.io()).onErrorComplete()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { loadRecentSearches() }
    )
    // The shown suggestions are cleared at once, before the server answers.
    searchRepository.searchSuggestions.value = Resource.EmptyResource()
  }

  /** A flag the book search sets from the bookstore's answer. */
  class LoadingFlag : MutableLiveData<Boolean>() {
    fun set(value: Boolean) {
      // Exposes setValue, which must be called on the main thread.
      setValue(value)
    }
  }
}
