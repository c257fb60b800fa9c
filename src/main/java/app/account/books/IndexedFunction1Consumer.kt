/*
 * Serves as an RxJava Consumer that forwards each value to a Kotlin function; kinds 0 to 4 and any
 * other number all make the same single call.
 */
package app.account.books

import io.reactivex.functions.Consumer

class IndexedFunction1Consumer(
    val function: Function1<Any?, Unit>,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            3 -> function(value)
            4 -> function(value)
            else -> function(value)
        }
    }
}
