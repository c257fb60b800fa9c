package app.library

import androidx.lifecycle.ViewModel

abstract class RxViewModel : ViewModel() {

    var pendingRequests = 0
    var loadedCount = 0
    /**
     * Subclasses add their subscriptions here; the override of onCleared() below calls clear() on it.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
    }
}
