package subscriptions

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the app-wide event subscriptions made at start-up; they live as long as the process.
 */
object EventSubscriptions {
    @JvmField
    val disposables = CompositeDisposable()
}
