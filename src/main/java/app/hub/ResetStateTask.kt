/*
 * Resets the hub presenter state to None, then signals its updates.
 */
package app.hub

import io.reactivex.functions.Action

class ResetStateTask(val presenter: HubPresenter) : Action {
    override fun run() {
        presenter.state = HubPresenter.State.None
        presenter.updates.notifyChanged()
    }
}
