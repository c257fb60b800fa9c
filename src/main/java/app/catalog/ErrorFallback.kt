package app.catalog

import au.e_2
import au.i_2
import i00.a_2

class ErrorFallback : e_2<Throwable, List<Any>>, i_2<Throwable> {

    override fun apply(it: Throwable): List<Any> = emptyList()

    override fun accept(e: Throwable) {
        a_2.a(e)
    }

    companion object {

        /**
         * Both constants are separate instances of one class and behave identically.
         */
        val EMPTY_LIST_ON_ERROR = ErrorFallback()

        val LOG_ERROR = ErrorFallback()
    }
}
