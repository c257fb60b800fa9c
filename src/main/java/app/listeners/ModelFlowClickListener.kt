/*
 * Runs one of six actions selected by the id fixed at construction. They skip account creation,
 * open the current search result, return the hub to its main page, select all toolbar items,
 * toggle a comment reply, or, for any other id, invoke a settings item's click action. Each branch
 * casts the target to its own type, and optional listeners or actions are skipped without effect
 * when null.
 */
package app.listeners

import android.view.View
import app.hub.HubFragment
import app.search.SearchFragment
import app.toolbar.ToolbarActionsModel
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView

/**
 * Click listener shared by several views: [id] selects the action, [target] is the object it acts on.
 */
class ModelFlowClickListener(
    val target: Any,
    val id: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val createAccountView = target as CreateAccountView
                createAccountView.listener?.onSkipClick()
            }
            1 -> {
                val searchFragment = target as SearchFragment
                // The current result is read from the search model at click time, not when the
                // listener is built.
                searchFragment.flowListener?.openResult(searchFragment.searchModel().currentResult())
            }
            2 -> {
                val hubFragment = target as HubFragment
                hubFragment.childRouterFragment.clearHistory()
                // History is cleared for every hub, but only a non-embedded hub is sent on to the
                // main page.
                if (!hubFragment.isEmbedded) {
                    val pageController = hubFragment.pageController
                    pageController.openMain(hubFragment.childRouterFragment)
                }
            }
            3 -> {
                val model = target as ToolbarActionsModel
                // All items are added to the existing selection, and that same collection object
                // is then published to observers.
                model.selectedItems.addAll(model.items)
                model.selectionChanges.publish(model.selectedItems)
            }
            4 -> {
                val commentsThreadView = target as CommentsThreadView
                // One button toggles the reply state: a reply in progress is cancelled, otherwise
                // a new one starts.
                if (commentsThreadView.isReplying()) {
                    commentsThreadView.replyController.cancel()
                } else {
                    commentsThreadView.startReply()
                }
            }
            else -> {
                val settingsItemView = target as SettingsItemView
                settingsItemView.clickAction?.invoke()
            }
        }
    }

}
