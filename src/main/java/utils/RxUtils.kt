package utils

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Rx helpers.
 */
object RxUtils {

    /**
     * Runs [single] for its side effect: the value is dropped and a failure is only logged.
     */
    @JvmStatic
    fun <T> subscribeAndForget(single: Single<T>): Disposable =
        single.subscribe({ }, { Timber.e(it) })
}
