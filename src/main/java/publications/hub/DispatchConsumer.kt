package publications.hub

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import ui.state.ViewUtils

class DispatchConsumer(private val target: Any, private val kind: Int) : Consumer<Any> {
    // kind 0 forwards to a function, any other kind posts to the live data
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        when (kind) {
            // The casts are checked only when a value arrives, so a mismatched target fails then.
            0 -> (target as (Any) -> Unit).invoke(value)
            else -> (target as MutableLiveData<ViewUtils.State>).postValue(value as ViewUtils.State)
        }
    }
}
