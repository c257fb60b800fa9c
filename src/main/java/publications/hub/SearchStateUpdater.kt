/*
 * Derives one combined search state and writes it to anyLoadedState each time a watched source
 * changes. Interests count only when hasInterests and books only when hasBookQuery. A fixed chain
 * of cases is tested and the first that holds sets the value and returns, so the order decides
 * which message wins; if none holds, a success value is set.
 */
package publications.hub

import com.evsanor.kwongwah.android.R
import app.ui2.Resource
import app.ui2.ResourceStates

class SearchStateUpdater(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // res holds articles, res2 publications, res3 interests and res4 books.
        val res = viewModel.articleResults.getValue()
        val res2 = viewModel.publicationResults.getValue()
        val res3 = viewModel.interests.getValue()
        val res4 = viewModel.books.getValue()
        // Loading wins while every counted source is empty or loading; with hasInterests and
        // hasBookQuery false, loading articles and empty publications give Loading whatever
        // interests and books hold.
        if (viewModel.isEmptyOrLoading(res) && viewModel.isEmptyOrLoading(res2) && (!viewModel.hasInterests || viewModel.isEmptyOrLoading(res3)) && (!viewModel.hasBookQuery || viewModel.isEmptyOrLoading(res4))) {
            viewModel.anyLoadedState.setValue(Resource.LoadingResource(null))
            return
        }
        // Publications need not be done here: once articles and counted sources are done, a failed
        // article search with no newspapers reports the article error itself.
        if (res != null && ResourceStates.isDone(res) && (!viewModel.hasInterests || (res3 != null && ResourceStates.isDone(res3))) && (!viewModel.hasBookQuery || (res4 != null && ResourceStates.isDone(res4)))) {
            val publicationsSearchResult = ResourceStates.data(res2)
            val newspapers = publicationsSearchResult?.newspapers?.data
            if ((newspapers == null || newspapers.isEmpty()) && res is Resource.Error<*>) {
                viewModel.anyLoadedState.setValue(Resource.Error((res as Resource.Error<*>).message, false))
                return
            }
        }
        // Articles belong to an older query (or failed) while the other sources are done
        val contactingServerFailed = run {
            // Shared with the next case: it continues only when articles are null, Empty, or a
            // success whose query differs from the repository's current query; any other article
            // state yields false.
            if (res != null && res !is Resource.EmptyResource) {
                if (!ResourceStates.isSuccess(res)) {
                    return@run false
                }
                if (res.data?.query == viewModel.searchRepository.query) {
                    return@run false
                }
            }
            (!viewModel.hasInterests || (res3 != null && ResourceStates.isDone(res3))) && (!viewModel.hasBookQuery || (res4 != null && ResourceStates.isDone(res4))) && (res2 != null && ResourceStates.isDone(res2))
        }
        // Example: articles succeeded for an earlier query, publications are done and neither
        // interests nor books are counted, so the server-contact error is set with flag true.
        if (contactingServerFailed) {
            val string = viewModel.resourcesManager.getString(R.string.error_contacting_server)
            viewModel.anyLoadedState.setValue(Resource.Error(string, true))
            return
        }
        val nothingFound = run {
            if (res != null && res !is Resource.EmptyResource) {
                if (!ResourceStates.isSuccess(res)) {
                    return@run false
                }
                if (res.data?.query == viewModel.searchRepository.query) {
                    return@run false
                }
            }
            // Each counted source must be a success whose data is non-null and empty; null data
            // fails the != true test and ends the case.
            if (viewModel.hasInterests) {
                if (res3 == null || !ResourceStates.isSuccess(res3)) {
                    return@run false
                }
                if (res3.data?.isEmpty() != true) {
                    return@run false
                }
            }
            if (viewModel.hasBookQuery) {
                if (res4 == null || !ResourceStates.isSuccess(res4)) {
                    return@run false
                }
                if (res4.data?.isEmpty() != true) {
                    return@run false
                }
            }
            // Only a successful publication result with null or no newspapers makes it true; the
            // message is the searching text formatted with the current query.
            if (res2 != null && ResourceStates.isSuccess(res2)) {
                val newspapers = res2.data?.newspapers?.data
                if (newspapers == null || newspapers.isEmpty()) {
                    return@run true
                }
            }
            false
        }
        if (nothingFound) {
            val string2 = viewModel.resourcesManager.getString(R.string.error_searching)
            val format = String.format(string2, viewModel.searchRepository.query)
            viewModel.anyLoadedState.setValue(Resource.Error(format, true))
            return
        }
        val noArticles = run {
            // Unlike the two cases above, articles must themselves be a success with a non-null
            // empty item list; the remaining conditions match nothingFound, but the flag is false.
            if (res != null && ResourceStates.isSuccess(res)) {
                val items = res.data?.items
                if (items != null && items.isEmpty()) {
                    if (viewModel.hasInterests) {
                        if (res3 == null || !ResourceStates.isSuccess(res3)) {
                            return@run false
                        }
                        if (res3.data?.isEmpty() != true) {
                            return@run false
                        }
                    }
                    if (viewModel.hasBookQuery) {
                        if (res4 == null || !ResourceStates.isSuccess(res4)) {
                            return@run false
                        }
                        if (res4.data?.isEmpty() != true) {
                            return@run false
                        }
                    }
                    if (res2 != null && ResourceStates.isSuccess(res2)) {
                        val newspapers = res2.data?.newspapers?.data
                        if (newspapers == null || newspapers.isEmpty()) {
                            return@run true
                        }
                    }
                }
            }
            false
        }
        if (noArticles) {
            val string3 = viewModel.resourcesManager.getString(R.string.error_searching)
            val format2 = String.format(string3, viewModel.searchRepository.query)
            viewModel.anyLoadedState.setValue(Resource.Error(format2, false))
            return
        }
        // Everything is empty and at least one source ended with an error
        val networkError = run {
            // Items come through ResourceStates.data, so articles need not be a success; a null
            // item list or any item ends the case.
            val items = ResourceStates.data(res)?.items
            if (items == null || !items.isEmpty()) {
                return@run false
            }
            if (viewModel.hasInterests && ResourceStates.data(res3)?.isEmpty() != true) {
                return@run false
            }
            if (viewModel.hasBookQuery && ResourceStates.data(res4)?.isEmpty() != true) {
                return@run false
            }
            val newspapers = ResourceStates.data(res2)?.newspapers?.data
            val hasNewspapers = newspapers != null && !newspapers.isEmpty()
            // True when there are no newspapers and at least one of articles, publications or,
            // when counted, interests is done; with hasInterests false the middle term is always
            // true. Books' done state is not consulted.
            !(hasNewspapers || !(res != null && ResourceStates.isDone(res)) && (!viewModel.hasInterests || !(res3 != null && ResourceStates.isDone(res3))) && !(res2 != null && ResourceStates.isDone(res2)))
        }
        if (networkError) {
            val string4 = viewModel.resourcesManager.getString(R.string.error_network_error)
            viewModel.anyLoadedState.setValue(Resource.Error(string4, false))
        } else {
            viewModel.anyLoadedState.setValue(Resource.SuccessResource(true, false))
        }
    }
}
