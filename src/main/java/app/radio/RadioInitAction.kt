/*
 * Runs with the result of connecting to the radio service and does nothing when the connection
 * failed. On success it looks up the service named in the bundle and sends
 * COMMAND_INIT_RADIO_PROVIDER with the whole bundle. It then emits PlaybackState(true) and sets
 * playing right away, before PlaybackStateHandler reports any state.
 */
package app.radio

import android.os.Bundle
import app.radio.model.IssueKey

class RadioInitAction(val viewModel: RadioViewModel, val bundle: Bundle) : (Boolean) -> Unit {
    override fun invoke(isSucces: Boolean) {
        if (isSucces) {

            val issueCid = bundle.getString("issue_cid")
            val issueDate = bundle.getString("issue_date")

            val serviceName = bundle.getString("issue_service_name")
            val service = viewModel.serviceManager.getService(serviceName)
            if (service != null) {
                val err = IssueKey(String.format("%s%s", issueCid, issueDate), service)
            }
            viewModel.serviceConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", bundle)
            viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.PlaybackState(true))
            viewModel.playing = true
        }
    }
}
