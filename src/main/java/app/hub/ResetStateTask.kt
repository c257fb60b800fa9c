package app.hub

class ResetStateTask(val presenter: HubPresenter) : au.a_2 {
    override fun run() {
        // The state is reset first so that notified listeners read None.
        presenter.state = HubPresenter.State.None
        presenter.updates.notifyChanged()
    }
}
