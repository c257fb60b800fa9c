/*
 * Handles an issues request result from OrderHelper. Success opens the issues through the cache
 * manager in the fragment's activity. An error shows an issues dialog, but only when the fragment
 * has a dialog router; otherwise the error is dropped.
 */
package app.radio

import app.di.AppContainer
import app.ui2.OrderHelper
import com.evsanor.pressreader.android.core.GetIssuesResponse

class IssuesResponseListener(val presenter: RadioFragment, val appContainer: AppContainer) : OrderHelper.ResultListener {
    override fun onError(response: GetIssuesResponse?) {
        val dialogRouter = presenter.dialogRouter
        if (dialogRouter != null) {
            appContainer.cacheManager.showIssuesDialog(dialogRouter, response, false)
        }
    }

    override fun onSuccess(response: GetIssuesResponse?) {
        appContainer.cacheManager.openIssues(presenter.activity, response)
    }

}
