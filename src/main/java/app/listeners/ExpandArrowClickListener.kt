/*
 * Handles four click actions selected by id. They toggle the email promo section of an
 * account-creation view with an animated arrow, reset the hub's child router to a new home
 * fragment, switch the toolbar model into edit mode, or, for any other id, confirm and close a
 * confirmation dialog. The target is cast per branch, so the id and the target type must match.
 */
package app.listeners

import android.animation.ObjectAnimator
import android.view.View
import app.hub.HubFragment
import app.popups.ConfirmationDialog
import app.toolbar.ToolbarActionsModel
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView

/**
 * Click listener shared by several views: [id] selects the action, [target] is the object it acts on.
 */
class ExpandArrowClickListener(
    val target: Any,
    val id: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val createAccountView = target as CreateAccountView
                // The flag is true when the container was hidden. A hidden container becomes
                // visible while the arrow turns from 0 to 180 degrees over 200 ms, and a visible
                // one is hidden while the arrow turns back from 180 to 0.
                val isVisible = createAccountView.emailPromoContainer.visibility == View.GONE
                createAccountView.emailPromoContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                ObjectAnimator.ofFloat(
                    createAccountView.arrow,
                    "rotation",
                    if (isVisible) 0f else 180f,
                    if (isVisible) 180f else 0f
                ).setDuration(200L).start()
            }
            1 -> {
                val hubFragment = target as HubFragment
                hubFragment.childRouterFragment.clearHistory()
                val pageController = hubFragment.pageController
                val childRouterFragment = hubFragment.childRouterFragment
                val homeFragment = pageController.fragmentFactory.createHomeFragment()
                // A fresh home fragment is created on every click, and the page controller picks
                // the transition for that instance.
                childRouterFragment?.navigate(homeFragment, pageController.transitionFor(homeFragment))
            }
            2 -> {
                val model = target as ToolbarActionsModel
                model.setEditMode(true)
            }
            else -> {
                val dialog = target as ConfirmationDialog
                // The listener is optional, so the dialog is dismissed even when no confirm
                // callback is set.
                dialog.listener?.onConfirm()
                dialog.dismiss()
            }
        }
    }

}
