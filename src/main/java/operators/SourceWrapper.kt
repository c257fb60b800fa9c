package operators

import io.reactivex.Maybe
import io.reactivex.MaybeObserver

/** Subscribes an observer to a Maybe given without its value type. */
class SourceWrapper(private val source: Maybe<*>) {
    @Suppress("UNCHECKED_CAST")
    fun subscribe(observer: MaybeObserver<*>) {
        (source as Maybe<Any?>).subscribe(observer as MaybeObserver<Any?>)
    }
}
