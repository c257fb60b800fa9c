package app.catalog

import io.reactivex.Single

object RxExtensions {
    /** A Single that emits the given value. */
    @JvmStatic
    fun <T : Any> asSingle(value: T): Single<T> = Single.just(value)
}
