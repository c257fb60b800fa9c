package events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Announces that shown content must be refreshed (for example after access changed). */
object RefreshEvents {
    private val events = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun post(event: Any) {
        events.onNext(event)
    }

    @JvmStatic
    fun observe(): Observable<Any> = events
}
