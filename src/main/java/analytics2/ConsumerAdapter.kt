/*
 * Wraps a Kotlin function as an RxJava Consumer of a non-null type, and every branch of accept
 * calls it with the received value, so type never changes the outcome.
 */
package analytics2

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(private val function: (T) -> Unit, val type: Int) : Consumer<T> {
    override fun accept(nabLoad: T) {
        when (type) {
            0 -> function(nabLoad)
            1 -> function(nabLoad)
            2 -> function(nabLoad)
            else -> function(nabLoad)
        }
    }
}

/** The same adapter under the names the trackers use. */
typealias Function1Consumer1<T> = ConsumerAdapter<T>
typealias Function1Relay<T> = ConsumerAdapter<T>
typealias LoadingRetryListener<T> = ConsumerAdapter<T>
