/*
 * Wraps a Kotlin function taking a nullable value as an RxJava Consumer, and every branch of
 * accept passes the value to it unchanged.
 */
package analytics2

import io.reactivex.functions.Consumer

class CaseConsumerAdapter<T>(private val function: (T?) -> Unit, val type: Int) : Consumer<T?> {
    override fun accept(currentQueue: T?) {
        when (type) {
            0 -> function(currentQueue)
            1 -> function(currentQueue)
            2 -> function(currentQueue)
            3 -> function(currentQueue)
            else -> function(currentQueue)
        }
    }
}
