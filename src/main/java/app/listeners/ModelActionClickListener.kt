package app.listeners

import android.view.View
import app.toolbar.ToolbarActionsModel
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

/**
 * Click listener shared by several views: [id] selects the action, [target] is the object it acts on.
 */
class ModelActionClickListener(
    val target: Any,
    val id: Int
) : View.OnClickListener {

    /**
     * Every id above 1 is treated as a comments thread view.
     */
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val createAccountView = target as CreateAccountView
                // With no listener set, the click does nothing.
                createAccountView.listener?.onSignInClick()
            }
            1 -> {
                val model = target as ToolbarActionsModel
                model.selectedItems.clear()
                // The set is cleared in place and that same set is published, so observers see an
                // empty selection.
                model.selectionChanges.publish(model.selectedItems)
            }
            else -> {
                val commentsThreadView = target as CommentsThreadView
                // Run the action directly when it could not be posted
                if (!commentsThreadView.postWhenReady(commentsThreadView.pendingAction)) {
                    commentsThreadView.pendingAction.run()
                }
            }
        }
    }

}
