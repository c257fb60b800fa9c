package calendar

import android.view.View
import com.evsanor.pressreader.android.view.CalendarView

/**
 * The calendar's "previous" button: moves one step back in the shown view type (a positive
 * direction moves back, see CalendarView.navigate).
 */
class PrevClickListener(
    private val calendarView: CalendarView,
    private val viewType: CalendarView.ViewType
) : View.OnClickListener {

    override fun onClick(v: View?) {
        calendarView.navigate(viewType, 1)
    }
}
