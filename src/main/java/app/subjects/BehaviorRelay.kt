package app.subjects

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject

/** A relay that gives a new observer the last item, then every item [accept]ed (or [publish]ed). */
class BehaviorRelay<T : Any> private constructor() : Observable<T>() {

    private val subject = BehaviorSubject.create<T>()

    val value: T? get() = subject.value

    fun accept(item: T) = subject.onNext(item)

    /** The same as [accept]. */
    fun publish(item: T) = accept(item)

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)

    companion object {
        @JvmStatic
        fun <T : Any> create(): BehaviorRelay<T> = BehaviorRelay()
    }
}
