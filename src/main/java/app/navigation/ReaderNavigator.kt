package app.navigation

import android.app.Activity
import android.view.View
import app.di.AppContainer
import app.pager.PublicationsListFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import navigation.AppComponentProvider

/** Opens the publications screens of the reader's activity. */
object ReaderNavigator {

    /**
     * Makes the list of [filter] the screen shown: it opens in the main router unless the screen
     * on top there already lists that filter.
     */
    @JvmStatic
    fun openFilter(activity: Activity, filter: NewspaperFilter, sharedView: View?) {
        val router = AppComponentProvider.getMainRouter(activity)
        val top = router?.topFragment as? PublicationsListFragment
        if (top != null && top.viewModel.searchRepository.filter === filter) return
        AppContainer.getInstance().getCacheManager().openCatalog(router, false, filter, true)
    }
}
