package functions

import io.reactivex.functions.Consumer

/** RxJava's shared consumers, under the names the trackers use. */
object Functions {
    /** Hands an error to RxJava's global error handler (as a subscribe with no error consumer). */
    @JvmField
    val errorConsumer: Consumer<Throwable> = io.reactivex.internal.functions.Functions.ERROR_CONSUMER
}
