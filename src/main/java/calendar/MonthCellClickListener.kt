package calendar

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView

/**
 * A month cell of the MONTH view: shows that month's days in the same table.
 */
class MonthCellClickListener(
    private val calendarView: CalendarView,
    private val month: Int,
    private val calendarLayout: TableLayout,
    private val viewType: CalendarView.ViewType
) : View.OnClickListener {

    override fun onClick(v: View?) {
        calendarView.selectMonth(month)
        calendarView.populateLayout(calendarLayout, viewType.previousViewType)
    }
}
