/*
 * Handles the outcome of a toggle request: both paths clear inProgress; an error restores the
 * toggle, refreshes and posts the message, while success posts a confirmation only when the toggle
 * was switched on.
 */
package publications.hub

import core.SettingItems
import requests.RequestRunner

class SearchCallback(private val viewModel: ToggleViewModel, private val enabled: Boolean, private val alternate: Boolean, private val toggle: SettingItems.Toggle) : RequestRunner.Callback {
    override fun onError(str: String?) {
        viewModel.inProgress.postValue(false)
        // enabled is the requested value, so the toggle goes back to the opposite; a null error
        // message is posted as an empty string.
        toggle.checked = !enabled
        viewModel.refresh()
        val mutableLiveData = viewModel.errorMessage
        var message = str
        if (message == null) {
            message = ""
        }
        mutableLiveData.postValue(message)
    }

    override fun onSuccess() {
        viewModel.inProgress.postValue(false)
        if (enabled) {
            if (alternate) {
                viewModel.alternateConfirmation.postValue(true)
            } else {
                viewModel.confirmation.postValue(true)
            }
        }
    }
}
