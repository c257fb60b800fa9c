package calendar

import android.view.View
import com.evsanor.pressreader.android.view.CalendarView

/**
 * The calendar's title: switches to the next view type (DAY -> MONTH -> YEAR -> DAY) without
 * moving the shown date; a zero direction only redraws and switches.
 */
class ViewTypeClickListener(
    private val viewType: CalendarView.ViewType,
    private val calendarView: CalendarView,
    private val container: CalendarView.CalendarContainer
) : View.OnClickListener {

    override fun onClick(v: View?) {
        calendarView.navigate(viewType.nextViewType, 0)
    }
}
