/*
 * Routes a click, chosen by func, to one of four targets. Value 0 posts a font toolbar action.
 * Value 1 closes a premium confirmation and proceeds with flag true if its view model allows.
 * Value 2 closes an article. Any other value clears search history in two ways and then closes the
 * search dropdown.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.billing2.PremiumConfirmationFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.di.AppContainer
import app.catalog.SearchApi
import app.data.ErrorLogger
import app.listeners2.NoOpRunnable
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import search.ClearHistoryAction
import search.DismissPopupRunnable
import search.SearchDropdown
import toolbar.ToolbarEvent.ToolbarButton

class FontClickListener(val instance: Any, val func: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(func) {
            0 -> (instance as NewspaperViewNavigationPanel).postAction(ToolbarButton.Font)
            1 -> {
                val fragment = instance as PremiumConfirmationFragment
                // The activity is read before dismiss(), so proceed gets the activity that the
                // fragment was shown in.
                val activityAsBase = fragment.activityAsBase
                fragment.dismiss()
                if (fragment.viewModel.canProceed()) {
                    fragment.proceed(activityAsBase, true)
                }
            }
            2 -> (instance as ArticleDetailsView).closeArticle()
            else -> (instance as SearchDropdown).let{
                // Clearing first drops the presenter's earlier subscriptions before the two new
                // ones are added.
                it.presenter.disposables.clear()
                val disposables = it.presenter.disposables
                val repository = AppContainer.getInstance().searchRepository
                // Clear the stored history in the background
                disposables.add(Completable.fromAction(ClearHistoryAction(repository)).subscribeOn(Schedulers.io()).subscribe(NoOpRunnable.INSTANCE, ErrorLogger.INSTANCE))
                val refreshDisposables = it.presenter.disposables
                val removal: Completable = SearchApi.removeHistory(4).observeOn(AndroidSchedulers.mainThread())
                // onErrorComplete turns a failed removal into completion, so the popup is
                // dismissed on the main thread whether or not the removal succeeded.
                val completable: Completable = removal.onErrorComplete()
                val observer = completable.subscribe(DismissPopupRunnable(it))
                refreshDisposables.add(observer)
            }
        }
    }
}
