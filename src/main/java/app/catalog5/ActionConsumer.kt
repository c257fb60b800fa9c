/*
 * Adapts either a plain function or a sheet fragment to an RxJava Consumer, with behaviour chosen
 * by the integer type given at construction. Types 0, 1 and 2 each cast the target to a
 * one-argument function and call it with the emitted value. Any other type treats the target as a
 * SheetFragment and the value as a Throwable, hides the fragment's loading state and shows an
 * error dialog.
 */
package app.catalog5

import app.di.AppContainer
import app.errors.ErrorMessages
import app.sheets.SheetFragment
import com.evsanor.kwongwah.android.R
import io.reactivex.functions.Consumer

class ActionConsumer(
    private val target: Any,
    private val type: Int
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (type) {

            0 -> {
                val function = target as (Any?) -> Any?
                function(value)
            }

            1 -> run {
                val function = target as (Any?) -> Any?
                function(value)
            }

            2 -> run {
                val function = target as (Any?) -> Any?
                function(value)
            }

            else -> run {
                val fragment = target as SheetFragment
                val error = value as Throwable
                fragment.hideLoading()
                // The dialog text is the string resource that ErrorMessages maps the error's
                // message to, shown under the shared error title.
                val message = AppContainer.getInstance().context.resources.getString(
                    ErrorMessages.getMessageResId(error.message)
                )
                AppContainer.getInstance().dialogFactory
                    .create(
                        fragment.context,
                        AppContainer.getInstance().context.resources.getString(R.string.error_dialog_title),
                        message
                    )
                    .show()
            }
        }
    }
}
