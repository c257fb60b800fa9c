/*
 * Acts as an RxJava Consumer whose behaviour depends on kind. Kinds 0, 1 and 2 pass each value to
 * handler as a one-argument function. Any other kind treats handler as a ServicesView and value as
 * a list of services to display.
 */
package app.ui2

import android.view.View
import app.actions.ActionEvent
import bus.EventBus
import app.sheets.ActionConsumer
import app.sheets.ServicesView
import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class FunctionConsumer(val handler: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val callback: Function1<Any?, Unit> = (handler as Function1<Any?, Unit>)
                callback.invoke(value)
            }
            1 -> {
                val callback: Function1<Any?, Unit> = (handler as Function1<Any?, Unit>)
                callback.invoke(value)
            }
            2 -> {
                val callback: Function1<Any?, Unit> = (handler as Function1<Any?, Unit>)
                callback.invoke(value)
            }
            else -> {
                // The list is shown and given a new adapter built from the items before refresh.
                // Only then is the ActionEvent listener subscribed and kept in the view's
                // subscriptions.
                val this_: ServicesView = handler as ServicesView
                val it: List<*> = value as List<*>
                this_.list.setVisibility(View.VISIBLE)
                this_.adapter = ServicesView.ServicesAdapter(this_, this_.toItems(it))
                this_.list.adapter = this_.adapter
                this_.refresh()
                this_.subscriptions.add(EventBus.instance.listen(ActionEvent::class.java).subscribe(ActionConsumer(this_, 0)))
            }
        }
    }
}
