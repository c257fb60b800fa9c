package app.feed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Base of the article feeds the radio player reads from. A feed keeps a current position in its
 * items, moves it on the player's commands and posts what happened (for example an
 * actions.ActionEvent with the new current item) through [emitter].
 */
abstract class FeedBase {

    /** Decides whether the player may leave an item without being forced. */
    fun interface Filter {
        fun accepts(item: ArticleItem): Boolean
    }

    /** Carries the feed's events and errors to whoever listens. */
    class Emitter {
        val events: PublishSubject<Any> = PublishSubject.create()
        val errors: PublishSubject<Throwable> = PublishSubject.create()

        fun emit(event: Any) {
            events.onNext(event)
        }

        fun onError(error: Throwable) {
            errors.onNext(error)
        }
    }

    /** Accepts every item until the player sets its own check. */
    var filter: Filter = Filter { true }

    val emitter = Emitter()

    /** Subscriptions of the feed's loads, released with the feed. */
    val disposables = CompositeDisposable()

    /** Posts an event to the feed's listeners. */
    fun post(event: Any) {
        emitter.emit(event)
    }

    fun reset() {
        onReset()
    }

    fun finish() {
        onFinish()
    }

    /** Ends the feed's loads and lets the feed release what it holds. */
    fun release() {
        disposables.clear()
        onDispose()
    }

    /** The player's next and previous commands. */
    fun skip(forward: Boolean) {
        if (forward) next() else previous()
    }

    protected abstract fun onReset()
    protected abstract fun onFinish()
    protected abstract fun onDispose()
    protected abstract fun next()
    protected abstract fun forceNext()
    protected abstract fun previous()
    protected abstract fun hasNetwork(): Boolean

    abstract fun play()
    abstract fun getLanguage(): String?
    abstract fun getItems(): List<ArticleItem>?
    abstract fun getItemsAt(i: Int): List<ArticleItem>?
    abstract fun getPosition(): Int
    abstract fun setPosition(i: Int)
    abstract fun getOffset(): Int
}
