package analytics2

import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import timber.log.Timber

/**
 * Dispatches by type, so the same adapter can stand in for either a plain function or a comments
 * view's error callback.
 */
class ConsumerAdapter2(
        val target: Any,
        val type: Int
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // Types 0 to 2 wrap a function; any other type reports an error to a comments thread view
        when (type) {
            // The cast is unchecked, so a target that is not a function throws only when accept is
            // called.
            0, 1, 2 -> (target as (Any?) -> Unit).invoke(t)
            else -> {
                val view = target as BaseCommentsThreadView
                Timber.e(t as Throwable)
                view.onLoadError()
            }
        }
    }
}
