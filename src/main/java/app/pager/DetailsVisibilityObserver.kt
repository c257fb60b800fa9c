/*
 * Consumes the view model's pending event, if one is set, and then shows or hides the fragment's
 * subscribe button container.
 */
package app.pager

import android.view.View

class DetailsVisibilityObserver(
    private val fragment: PublicationDetailsFragment
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        val viewModel = fragment.viewModel
        if (viewModel.pendingEvent.value != null) {
            // The event is cleared before the view check, so a repeat call does nothing until a
            // new event arrives. The container shows only if state is visible, an edition exists
            // and the fragment is not in home mode.
            fragment.viewModel.pendingEvent.value = null
            val buttonContainer = fragment.subscribeButtonContainer ?: return
            val isSubInfoVisible = fragment.viewModel.state?.isVisible == true &&
                    fragment.viewModel.hasEdition() && !fragment.isHomeMode
            buttonContainer.visibility = if (isSubInfoVisible) View.VISIBLE else View.GONE
        }
    }
}
