package analytics2

import au.e_2
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import i00.a_2

/**
 * Dispatches by type, so the same adapter can stand in for either a plain function or a comments
 * view's error callback.
 */
class ConsumerAdapter2(
        val target: Any,
        val type: Int
) : e_2<Any?> {
    override fun accept(t: Any?) {
        // Types 0 to 2 wrap a function; any other type reports an error to a comments thread view
        when (type) {
            // The cast is unchecked, so a target that is not a function throws only when accept is
            // called.
            0, 1, 2 -> (target as (Any?) -> Unit).invoke(t)
            else -> {
                val view = target as BaseCommentsThreadView
                a_2.a(t as Throwable)
                view.onLoadError()
            }
        }
    }
}
