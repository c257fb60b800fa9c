/*
 * Adapts a one-argument Kotlin function to an RxJava Consumer; every kind value calls the function
 * the same way.
 */
package app.di3

import io.reactivex.functions.Consumer

internal class Function1Consumer(private val function: (Any?) -> Unit, private val kind: Int) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            1 -> function(t)
            else -> function(t)
        }
    }
}
