package calendar

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.evsanor.pressreader.android.view.CalendarView

/**
 * The inline calendar summary: when the title has more than one issue date, a press opens the full
 * calendar in a popup below the summary. The popup closes on a touch outside it.
 */
class SelectionClickListener(
    private val hasMultipleDates: Boolean,
    private val calendarView: CalendarView
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!hasMultipleDates) {
            return
        }
        val container = calendarView.createCalendarContainer()
        val popup = PopupWindow(container, calendarView.width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        popup.showAsDropDown(calendarView)
    }
}
