/*
 * Adapts an error callback to BookManager.handleError. It supplies the captured manager, activity
 * and fragment, so a stream can route its errors there with only the throwable.
 */
package app.bookstore

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment

class BookErrorHandler(
    private val owner: BookManager,
    private val activity: Activity,
    private val fragment: RouterFragment
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        BookManager.handleError(owner, activity, fragment, error)
    }
}
