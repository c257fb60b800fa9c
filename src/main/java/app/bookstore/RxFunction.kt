package app.bookstore

import io.reactivex.functions.Function

/**
 * A step of the book flow as an Rx function: apply returns what [function] returns, taken as the
 * types the operator expects (a Single for flatMap and onErrorResumeNext). The kind is ignored.
 */
class RxFunction<T, R>(private val function: Function1<Nothing, Any?>, private val kind: Int = 0) : Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T & Any): R = (function as (T) -> Any?)(t) as R
}

/** The flow steps' names for [RxFunction]. */
typealias ErrorResumeFunction<T, R> = RxFunction<T, R>
typealias ResultMapFunction<T, R> = RxFunction<T, R>
typealias FunctionAdapter2<T, R> = RxFunction<T, R>
typealias MappingFunction<T, R> = RxFunction<T, R>
