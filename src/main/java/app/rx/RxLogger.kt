package app.rx

import io.reactivex.SingleTransformer
import timber.log.Timber

/**
 * Logging for Rx chains: the transformer passes the stream through unchanged and logs, under the
 * given label, how long it took and whether it succeeded or failed.
 */
object RxLogger {
    @JvmStatic
    fun <T> forSingle(label: String): SingleTransformer<T, T> = SingleTransformer { upstream ->
        var start = 0L
        upstream
            .doOnSubscribe { start = System.currentTimeMillis() }
            .doOnSuccess { Timber.tag("Rx").d("%s succeeded in %d ms", label, System.currentTimeMillis() - start) }
            .doOnError { Timber.tag("Rx").w(it, "%s failed in %d ms", label, System.currentTimeMillis() - start) }
    }
}
