/*
 * Serves two click actions chosen by id, each reading a view group and an extra argument. Id 0
 * toggles a user-info view's email promo container while rotating the given arrow image; any other
 * id moves a calendar view one step back for the given view type.
 */
package app.listeners

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.view.CalendarView

/**
 * Click listener shared by several views: [id] selects the action, [view] and [argument] are what it acts on.
 */
class ExpandPromoClickListener(
    val view: ViewGroup,
    val argument: Any,
    val id: Int
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val requestUserInfoView = view as RequestUserInfoView
                val arrow = argument as ImageView
                // The container is looked up by resource id on each click, and the non-null
                // assertion below throws if the layout lacks it.
                val emailPromoContainer = requestUserInfoView.findViewById<View>(R.id.email_promo_container)
                // True when the container was hidden, which makes it visible and turns the arrow
                // from 0 to 180 degrees; otherwise it is hidden and the arrow turns back.
                val isVisible = emailPromoContainer!!.visibility == View.GONE
                emailPromoContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
                ObjectAnimator.ofFloat(
                    arrow,
                    "rotation",
                    if (isVisible) 0f else 180f,
                    if (isVisible) 180f else 0f
                ).setDuration(200L).start()
            }
            else -> {
                val calendarView = view as CalendarView
                val viewType = argument as CalendarView.ViewType
                // The step is fixed at -1, so this branch only ever moves the calendar backward.
                calendarView.navigate(viewType, -1)
            }
        }
    }

}
