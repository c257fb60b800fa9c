/*
 * A Runnable that calls requestTtsInstall on the given RadioFragment with 10000.
 */
package app.radio

class DelayedRefresh(val presenter: RadioFragment) : Runnable {
    override fun run() {
        presenter.requestTtsInstall(10000)
    }
}
