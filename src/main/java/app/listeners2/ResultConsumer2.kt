/*
 * Consumes Rx values for one of four targets chosen by kind. It can notify a NewspaperView that
 * comments changed, pass the value to a stored function, or post comment counts on the event bus
 * keyed by a String target. Otherwise it logs an error and hides a CommentsThreadView's loading
 * state.
 */
package app.listeners2

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import votes.VoteChangedEvent as CommentCountsEvent
import bus.EventBus
import logging.Log2
import io.reactivex.functions.Consumer as ValueConsumer

class ResultConsumer2(val target: Any, val kind: Int) : ValueConsumer<Any>{
    override fun accept(obj: Any?) {
        when (kind) {
            0 -> {
                val newspaper = target as NewspaperView
                newspaper.onCommentsChanged()
            }
            1 -> {
                // The unchecked cast lets any single-argument lambda receive the value, including
                // null.
                val function1 = target as (Any?) -> Unit
                function1.invoke(obj)
            }
            2 -> {
                val newspaper = target as String
                val numArray = obj as IntArray
                // The String target and the received IntArray are posted together as one event.
                EventBus.instance.post(CommentCountsEvent(newspaper, numArray))
            }
            else -> {
                val newspaper = target as CommentsThreadView
                val th = obj as Throwable
                Log2.error(th)
                newspaper.hideLoading()
            }
        }
    }
}
