/*
 * Serves as an RxJava Consumer that forwards each value to a Kotlin function; every kind, listed
 * or not, makes the same call.
 */
package app.account.books

import io.reactivex.functions.Consumer

class Function1Consumer(
    val function: Function1<Any?, Unit>,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            else -> function(value)
        }
    }
}
