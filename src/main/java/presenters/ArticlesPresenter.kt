package presenters

import feed.BaseFeed
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The feed listener that forwards article changes to its view model.
 */
open class ArticlesPresenter(@JvmField val viewModel: EventSink) : BaseFeed.Listener {

    /** Delivers ArticlesEvents to whoever observes [events]. */
    class EventSink {
        private val subject = PublishSubject.create<ArticlesEvent>()

        val events: Observable<ArticlesEvent> get() = subject

        fun sendEvent(event: ArticlesEvent) {
            subject.onNext(event)
        }
    }
}
