/*
 * Adapts one stored object to RxJava's Predicate and Consumer and to an action-item listener,
 * choosing behaviour by the integer type. In test, and in accept for types 0 to 4, the target is
 * invoked as a one-argument function. Any other accept type treats the target as an OrderHelper
 * and the value as an IssueTarget. onAction treats the target as a SmartPopup.
 */
package analytics2

import app.menu.ActionItem
import app.articledetails.SmartPopup
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.ui2.OrderHelper
import reading.ArticleOrderMarker

// type selects which wrapped callback this instance adapts
class DispatchConsumer2(private val target: Any, private val type: Int) : Predicate<Any>,
    ActionItem.ActionListener, Consumer<Any> {
    override fun test(t: Any): Boolean = when (type) {
        0 -> (target as Function1<Any, Boolean>).invoke(t)
        else -> (target as Function1<Any, Boolean>).invoke(t)
    }

    override fun accept(t: Any) {
        when (type) {
            0 -> (target as Function1<Any, Unit>).invoke(t)
            1 -> (target as Function1<Any, Unit>).invoke(t)
            2 -> (target as Function1<Any, Unit>).invoke(t)
            3 -> (target as Function1<Any, Unit>).invoke(t)
            4 -> (target as Function1<Any, Unit>).invoke(t)
            else -> {
                val helper = target as OrderHelper
                val target = t as OrderHelper.IssueTarget
                synchronized(helper) {
                    val listener = helper.stateListener
                    // The details view gets the target's service as its next service only when a
                    // listener exists and that service differs from the current order's.
                    if (listener != null && target.service != helper.orderState.service) {
                        ((listener as ArticleOrderMarker).view as ArticleDetailsView).nextService = target.service
                    }
                    // Only a matching order code makes the helper notify and clear with true.
                    if (helper.orderState.code == target.code) {
                        helper.notifyAndClear(true)
                    }
                }
            }
        }
    }

    override fun onAction(position: Int) {
        val popup = target as SmartPopup
        popup.dismiss()
        // Dismisses the popup before telling its dismiss listener.
        popup.dismissListener.onDismissed()
    }
}
