package app.library

import u4.v_2

abstract class RxViewModel : v_2() {

    var pendingRequests = 0
    var loadedCount = 0
    /**
     * Subclasses add their subscriptions here; the override of e() below calls d() on it.
     */
    val disposables = zt.a_2()

    override fun e() {
        disposables.d()
    }
}
