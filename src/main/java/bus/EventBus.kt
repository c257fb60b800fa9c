package bus

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app-wide event bus. Any object can be posted; listen(type) gives the events of that class
 * (subclasses included) posted after subscribing. There is one bus, reachable as instance,
 * INSTANCE, bus or default, and the companion offers the same calls statically.
 */
class EventBus private constructor() {

    // Serialized so that events may be posted from any thread.
    private val events: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    /**
     * Delivers the event to every current listener of its class.
     */
    fun post(event: Any) {
        events.onNext(event)
    }

    fun send(event: Any) {
        this.post(event)
    }

    /**
     * Events of the given class posted from now on. The stream never completes; a slow subscriber
     * gets the events buffered rather than dropped.
     */
    fun <T : Any> listen(type: Class<T>): Flowable<T> =
        events.ofType(type).toFlowable(BackpressureStrategy.BUFFER)

    fun <T : Any> observe(type: Class<T>): Flowable<T> = this.listen(type)

    companion object {
        @JvmField
        val instance: EventBus = EventBus()

        @JvmField
        val INSTANCE: EventBus = instance

        @JvmField
        val bus: EventBus = instance

        val default: EventBus
            get() = instance

        fun post(event: Any) = instance.post(event)

        fun publish(event: Any) = instance.post(event)

        /**
         * Posts the event. The bus keeps no copy of what it posts, so nothing is left to clear once
         * the listeners have it.
         */
        fun raiseAndClear(event: Any) = instance.post(event)

        fun <T : Any> listen(type: Class<T>): Flowable<T> = instance.listen(type)

        fun <T : Any> observe(type: Class<T>): Flowable<T> = instance.listen(type)

        fun <T : Any> get(type: Class<T>): Flowable<T> = instance.listen(type)
    }
}
