package profile

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function giving a Single to an Rx Function for Single.flatMap; every kind takes
 * the same path.
 */
class ProfileMapper<T : Any, R : Any>(val function: (T) -> SingleSource<R>, val kind: Int) : Function<T, SingleSource<R>> {
    override fun apply(t: T): SingleSource<R> = function(t)
}
