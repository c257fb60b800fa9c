/*
 * Runs one of two Rx consumers, chosen by kind. Kind 0 passes the value to a function held in
 * target. Any other kind treats target as a GiftViewHolder and the value as a Throwable, then
 * dismisses its progress and reports the error.
 */
package app.state

import app.article.layout.GiftViewHolder
import app.di.AppContainer
import common.AppComponentProvider
import com.evsanor.kwongwah.android.R
import io.reactivex.functions.Consumer

class ErrorDialogConsumer(
    val target: Any,
    // Selects which of the merged consumers this instance runs.
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val action = target as (Any?) -> Any?
                action.invoke(value)
                return
            }
            else -> {
                val holder = target as GiftViewHolder
                val t = value as Throwable
                holder.dismissProgress()
                // The dialog is shown only when an activity can be found from the holder's view
                // context. Its message is the throwable's message, or empty.
                val findActivity = AppComponentProvider.findActivity(holder.itemView.context)
                if (findActivity != null) {
                    AppContainer.instance.storage.createErrorDialog(findActivity, AppContainer.instance.context.getString(R.string.error_dialog_title), t.message.orEmpty()).show()
                }
                return
            }
        }
    }
}
