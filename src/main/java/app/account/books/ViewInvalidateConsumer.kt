/*
 * Requests a redraw of the given view each time a string is emitted, ignoring the string's
 * content.
 */
package app.account.books

import android.view.View
import io.reactivex.functions.Consumer

internal class ViewInvalidateConsumer(private val view: View) : Consumer<String> {
    override fun accept(s: String) {
        // postInvalidate may be called off the UI thread.
        view.postInvalidate()
    }
}
