package calendar

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView

/**
 * A year cell of the YEAR view: shows that year's months in the same table.
 */
class YearCellClickListener(
    private val calendarView: CalendarView,
    private val year: Int,
    private val calendarLayout: TableLayout,
    private val viewType: CalendarView.ViewType
) : View.OnClickListener {

    override fun onClick(v: View?) {
        calendarView.selectYear(year)
        calendarView.populateLayout(calendarLayout, viewType.previousViewType)
    }
}
