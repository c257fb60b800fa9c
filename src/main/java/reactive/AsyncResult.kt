package reactive

/** A result that arrives later: the RxJava Single the request layer hands out. */
typealias AsyncResult<T> = io.reactivex.Single<T>
