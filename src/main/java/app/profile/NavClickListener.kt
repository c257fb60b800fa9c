/*
 * Handles clicks by kind. Kind 0 goes back from the profile activity, kind 1 opens the flow's sort
 * menu as a popup, and any other kind selects a day in a CalendarView. A day view must carry its
 * Date as its tag.
 */
package app.profile

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.view.CalendarView
import menus.PopupMenuAdapter
import popups.ListPopup
import java.util.Date

class NavClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ProfileFragment).activity?.onBackPressed()
            1 -> (target as FlowFragment).let {
                val popup = ListPopup.create(it.context).apply {
                    val adapter = PopupMenuAdapter(it.context, it.sortOptions())
                    // The width is given in density-independent units and converted to pixels. For
                    // example, density 2.0 gives 480 pixels.
                    setContentWidth((240 * ScreenUtils.density).toInt())
                    dropDownGravity = 5
                    setAdapter(adapter)
                    anchorView = it.sortButton()
                    show()
                }
                // The popup is stored on the fragment so the fragment can reach it after this
                // click.
                it.sortPopup = popup
            }
            else -> (target as CalendarView).let { cv ->
                val td = view as TextView
                // The previous day is deselected and restyled: today keeps the current-day style,
                // and any other day gets the enabled style.
                cv.selectedDayView?.let { t ->
                    t.isSelected = false
                    val date1 = t.tag as Date
                    if (DateUtils.isToday(date1.time)) {
                        t.setTextAppearance(R.style.CalendarTD_Current)
                    } else {
                        t.setTextAppearance(R.style.CalendarTD_Enabled)
                    }
                }
                cv.selectedDayView = td
                td.isSelected = true
                td.setTextAppearance(R.style.CalendarTD_Enabled)
                // The date text changes only when the calendar is set to show the selection and
                // the text view exists.
                if (cv.showSelectedDate && cv.selectedDateView != null) {
                    cv.selectedDateView?.text = cv.dateFormat.format(td.tag as Date)
                }
                // An open calendar popup closes on selection, before the listener hears of the new
                // date.
                if (cv.popup?.isShowing == true) {
                    cv.popup?.dismiss()
                }
                if (cv.dateSelectedListener != null) {
                    cv.dateSelectedListener?.onDateSelected(td.tag as Date)
                }
            }
        }
    }
}
