package app.subjects

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * A subject that hands each item to its current observers, as Rx's PublishSubject does, and keeps
 * the last one as [value] for readers that ask for it later.
 */
class PublishSubject<T : Any> private constructor() : Observable<T>() {

    private val subject = io.reactivex.subjects.PublishSubject.create<T>()

    /** The last item, or null before the first. */
    @Volatile
    var value: T? = null
        private set

    fun onNext(item: T) {
        value = item
        subject.onNext(item)
    }

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    companion object {
        @JvmStatic
        fun <T : Any> create(): PublishSubject<T> = PublishSubject()
    }
}
