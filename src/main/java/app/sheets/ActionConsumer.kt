/*
 * Handles values from an RxJava stream in one of two modes chosen by kind. Kind 0 casts target to
 * ServicesView and handles ActionEvent values. Any other kind casts it to NetworkRequestHost,
 * ignores the value and shows a short network-error toast.
 */
package app.sheets

import android.widget.Toast
import com.evsanor.kwongwah.android.R
import events.ActionEvent
import io.reactivex.functions.Consumer
import ui.NetworkRequestHost

class ActionConsumer(val target: Any, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val target = target as ServicesView
                val event = value as ActionEvent
                when (event.type) {
                    // Only type 4 is handled, and other types are ignored. The sheet is dismissed
                    // before the listener, if one is set, receives the event's collection.
                    4 -> {
                        target.dismiss()
                        val listener = target.listener
                        listener?.onCollectionSelected(event.collection)
                    }
                }
            }
            else -> {
                val target = target as NetworkRequestHost
                Toast.makeText(target.context, R.string.error_network_error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
