/*
 * Shows a calendar for picking an issue date, either as a compact inline bar with the chosen date
 * and a subtitle, or as a full grid that switches between DAY, MONTH and YEAR views. setData
 * groups the given issues by year and month into CalendarState and splits the sorted years that
 * have issues into pages of at most twelve; all navigation walks only those years. populateLayout
 * fills a TableLayout from that state and enables only cells that have issues. navigate moves the
 * state one step, then fills the hidden child of a two-view ViewSwitcher and shows it. Click
 * handling is passed to listener objects built with a reference to this view.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import calendar.DateSource
import calendar.MonthCellClickListener
import calendar.PrevClickListener
import calendar.SelectionClickListener
import calendar.ViewTypeClickListener
import calendar.YearCellClickListener
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import app.listeners.ExpandPromoClickListener
import app.profile.NavClickListener
import app.res.ResourceIds
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale

class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var calendarContainer: CalendarContainer? = null
    /**
     * These formats take the default locale once, at construction.
     */
    private val monthYearFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
    private val fullDateFormat = SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())
    /**
     * Only refresh reads this, for the inline text; setFullDate switches it between the full-date
     * and month-year formats.
     */
    private var currentFormat = fullDateFormat

    /**
     * Besides receiving chosen dates, its isSelectionEnabled decides whether showRootView shows
     * the progress view.
     */
    var listener: OnDateSelectedListener? = null

    /** The same as [listener]. */
    var dateSelectedListener: OnDateSelectedListener?
        get() = listener
        set(value) { listener = value }

    /** The day cell chosen last by a tap, or null. */
    var selectedDayView: TextView? = null

    /** Whether a chosen date is also written into [selectedDateView]. */
    var showSelectedDate = false

    /** A view outside the grid that shows the chosen date, or null. */
    var selectedDateView: TextView? = null

    /** The popup the calendar is shown in, when it is shown in one; a chosen day closes it. */
    var popup: android.widget.PopupWindow? = null

    /** The format of the chosen date in [selectedDateView]. */
    val dateFormat: SimpleDateFormat
        get() = fullDateFormat

    private var dateSource: DateSource? = null
    private val state = CalendarState()
    private var titleView: TextView? = null
    /**
     * Set once in init from a styled attribute. It picks the inline layout or the full grid
     * container.
     */
    private val inline: Boolean

    /**
     * Built again on every read; the DAY header reads it twice per cell. The result is indexed by
     * the Calendar day constants (SUNDAY = 1 … SATURDAY = 7), and index 0 stays empty.
     */
    private val weekDays: Array<String>
        get() {
            val dfs = DateFormatSymbols(Locale.getDefault())
            val dayOfWeek = System.currentTimeMillis()
            val df1 = SimpleDateFormat("EEEEE", Locale.getDefault())
            val df2 = SimpleDateFormat("EEEE", Locale.getDefault())

            val newDayNamesMap: Hashtable<String, String> = Hashtable()
            val shortDays = dfs.shortWeekdays
            val localizedDays = dfs.weekdays
            // There are 8 indices (0..7), so this formats 8 consecutive days from now, which
            // covers every weekday; the repeated weekday only rewrites the same key.
            for (i in localizedDays.indices) {
                // Each step adds exactly 24 hours to the current instant, giving one date per
                // following day.
                val date = Date(i * 24 * 3600000L + dayOfWeek)
                newDayNamesMap.put(df2.format(date), df1.format(date).uppercase(Locale.getDefault()))
            }

            for (i in localizedDays.indices) {
                // DateFormatSymbols leaves index 0 empty, so that slot is skipped and stays empty.
                if (!TextUtils.isEmpty(localizedDays[i])) {
                    val dayName = newDayNamesMap[localizedDays[i]]
                    // Takes the narrow form only when it is shorter than the short name. For
                    // example, in English "Monday" maps to "M" (1 char), which is shorter than
                    // "Mon" (3), so "M" is used; otherwise the short name is uppercased.
                    if (newDayNamesMap.containsKey(localizedDays[i]) && dayName != null && dayName.length < shortDays[i].length) {
                        localizedDays[i] = dayName
                    } else {
                        localizedDays[i] = shortDays[i].uppercase(Locale.getDefault())
                    }
                }
            }

            return localizedDays
        }

    /**
     * Redraws the view from the current state. It also hides the progress view that showRootView
     * may have shown.
     */
    fun refresh() {
        titleView = null

        // In inline mode only the text bar is updated, and only when a date has been chosen; it is
        // enabled and tinted only when there is more than one issue.
        if (inline) {
            state.selectedDate?.let {
                calendarText?.text = currentFormat.format(it)
                calendarText?.isEnabled = state.hasMultipleDates
                textIcon?.setColorFilter(ContextCompat.getColor(context, if (state.hasMultipleDates) R.color.colorOnSecondary else R.color.colorTextSecondary), PorterDuff.Mode.SRC_IN)
            }
        }

        calendarContainer?.let { container ->
            container.progressView.visibility = View.GONE
            container.monthText.visibility = View.VISIBLE
            // Only the month is set, so the year comes from today; populateLayout then replaces
            // this title for every view type.
            val month = Calendar.getInstance().apply {
                set(Calendar.MONTH, state.currentMonth)
            }
            container.monthText.text = monthYearFormat.format(month.time)
            populateLayout(container.calendarSwitcher.currentView as TableLayout, state.viewType)
        }
    }

    /**
     * The issues become the calendar's data. With keepAnchor and a non-null date, the view jumps
     * to that date's month; otherwise it keeps the month the user is on.
     */
    fun setData(
            date: Date?,
            issues: List<IssueDateInfo>?,
            subtitle: String?,
            keepAnchor: Boolean
    ) {
        // Computed from the raw list so the inline bar updates even when issues is null, which
        // counts as zero.
        val hasMultipleDates = (issues?.size ?: 0) > 1
        calendarText?.isEnabled = hasMultipleDates
        textIcon?.setColorFilter(ContextCompat.getColor(context, if (hasMultipleDates) R.color.colorOnSecondary else R.color.colorTextSecondary), PorterDuff.Mode.SRC_IN)

        // inlineLayout exists only in inline mode. The whole bar is clickable only when there is
        // something to choose between.
        if (inlineLayout != null) {
            setOnClickListener(SelectionClickListener(hasMultipleDates, this))
            isClickable = hasMultipleDates
            isEnabled = hasMultipleDates
        }

        // A null or empty subtitle leaves the previous subtitle text in place.
        if (!subtitle.isNullOrEmpty())
            subText?.text = subtitle

        // A null list leaves the state untouched. An empty list updates selectedDate and
        // hasMultipleDates but keeps the old grouping and pages.
        if (issues != null) {
            state.selectedDate = date
            state.hasMultipleDates = issues.size > 1

            if (issues.isNotEmpty()) {
                // The displayed year and month are reset only on the first load (empty map) or
                // when asked to keep a given date. If date is null, the first issue's date is
                // used.
                if (state.issuesByYearMonth.isEmpty() || (date != null && keepAnchor)) {
                    state.calendar.time = date ?: issues.first().issueDate
                    state.currentYear = state.calendar[Calendar.YEAR]
                    state.currentMonth = state.calendar[Calendar.MONTH]
                }

                // The grouping is rebuilt on each call; it maps year to 0-based month to the
                // issues in that month.
                state.issuesByYearMonth = LinkedHashMap()
                val issueYears = mutableListOf<Int>()
                // Each issue's date is loaded into the shared state.calendar, so that calendar
                // ends on the last issue's date.
                issues.forEach { issue ->
                    state.calendar.time = issue.issueDate
                    val year = state.calendar.get(Calendar.YEAR)
                    val month = state.calendar.get(Calendar.MONTH)

                    val year2IssuesMap = state.issuesByYearMonth[year]
                    if (year2IssuesMap == null) {
                        state.issuesByYearMonth[year] = mutableMapOf(month to mutableListOf(issue))
                        // A year is added only on its first sighting, so issueYears has no
                        // duplicates.
                        issueYears.add(year)
                    }
                    else {
                        val issueList = year2IssuesMap[month]
                        if (issueList == null) {
                            year2IssuesMap[month] = mutableListOf(issue)
                        }
                        else {
                            issueList.add(issue)
                        }
                    }
                }

                // Years are sorted ascending, then cut into pages of 12. For example, 15 years
                // give pages of 12 and 3.
                issueYears.sort()
                state.yearChunks = arrayListOf()
                state.yearChunks.addAll(issueYears.chunked(12))
                // Picks the page holding the displayed year; if no page holds it, pageIndex keeps
                // its previous value.
                state.yearChunks.forEachIndexed { index, ints ->
                    if (ints.contains(state.currentYear)) {
                        state.pageIndex = index
                    }
                }
            }
        }
    }

    fun setFullDate(fullDate: Boolean) {
        currentFormat = if (fullDate) fullDateFormat else monthYearFormat
    }

    /**
     * A positive direction steps back (slides right) and a negative one steps forward (slides
     * left). With zero, the state is unchanged and the same view is rebuilt and switched in with
     * the previous animations.
     */
    fun navigate(initialViewType: ViewType, direction: Int) {
        showRootView()

        calendarContainer?.let { container ->
            val ctx = context
            var viewType = initialViewType

            when {
                direction > 0 -> {
                    // This return leaves navigate, so no page is built or switched when the move
                    // is not allowed.
                    if (!state.canMovePrevious(viewType)) {
                        return
                    }
                    when (viewType) {
                        ViewType.DAY -> {
                            // From January, the view goes to December of the previous year that
                            // has issues, which need not be the previous calendar year. For
                            // example, with years [2018, 2020], January 2020 goes to December
                            // 2018.
                            if (state.currentMonth == 0) {
                                state.moveToPreviousValue()
                                state.currentMonth = 11
                            } else {
                                state.currentMonth--
                            }
                        }
                        ViewType.MONTH -> state.moveToPreviousValue()
                        ViewType.YEAR -> {
                            // Moving back a page selects its last year, the one nearest the page
                            // just left.
                            --state.pageIndex

                            val nextChunk = state.yearChunks[state.pageIndex]
                            state.selectChunkEdge(true)
                        }
                    }

                    container.calendarSwitcher.setInAnimation(ctx, R.anim.slide_right_in)
                    container.calendarSwitcher.setOutAnimation(ctx, R.anim.slide_right_out)
                }
                direction < 0 -> {
                    if (!state.canMoveNext(viewType)) {
                        return
                    }
                    when (viewType) {
                        ViewType.DAY -> {
                            if (state.currentMonth == 11) {
                                state.moveToNextValue()
                                state.currentMonth = 0
                            } else {
                                state.currentMonth++
                            }
                        }
                        ViewType.MONTH -> state.moveToNextValue()
                        ViewType.YEAR -> {
                            // Moving forward a page selects its first year.
                            ++state.pageIndex

                            val nextChunk = state.yearChunks[state.pageIndex]
                            state.selectChunkEdge(false)
                        }
                    }

                    container.calendarSwitcher.setInAnimation(ctx, R.anim.slide_left_in)
                    container.calendarSwitcher.setOutAnimation(ctx, R.anim.slide_left_out)
                }
            }

            // The hidden child of the switcher is filled before showNext, so the visible grid is
            // not cleared while it animates out.
            val nextView = container.calendarSwitcher.nextView
            populateLayout(nextView as TableLayout, viewType)
            container.calendarSwitcher.showNext()
        }
    }

    /**
     * The table is rebuilt for the given view type from the state. This does nothing until a
     * container exists, so it never runs in inline mode.
     */
    fun populateLayout(calendarLayout: TableLayout, viewType: ViewType) {
        // Stored so refresh rebuilds the same view type.
        state.viewType = viewType

        calendarContainer?.let { container ->
            val month = Calendar.getInstance().apply {
                set(state.currentYear, state.currentMonth, 1, 0, 0, 0)
                set(Calendar.MILLISECOND, 0)
            }

            // INVISIBLE, not GONE, keeps each arrow's space in the header when moving is not
            // possible.
            container.prevButton.visibility = if (state.canMovePrevious(viewType)) View.VISIBLE else View.INVISIBLE
            container.nextButton.visibility = if (state.canMoveNext(viewType)) View.VISIBLE else View.INVISIBLE

            // Listeners are set again on each build so they carry the view type now shown.
            container.nextButton.setOnClickListener(ExpandPromoClickListener(this, viewType, 1))
            container.prevButton.setOnClickListener(PrevClickListener(this, viewType))

            // Switcher children are reused, so their old rows are removed first.
            calendarLayout.removeAllViews()
            container.monthText.setOnClickListener(ViewTypeClickListener(viewType, this, container))

            when (viewType) {
                ViewType.YEAR -> {
                    val currentChunk = state.getCurrentChunk()
                    // The title shows the first and last years of the page, for example 2012 and
                    // 2023 for a full page.
                    container.monthText.text = String.format(context.getString(R.string.calendar_year_chunk_title), currentChunk.first(), currentChunk.last())

                    currentChunk.chunked(4).forEach { row ->
                        val tableRow = TableRow(context)
                        row.forEach { year ->
                            val title = year.toString()
                            val issueYear = state.selectedCalendar()?.get(Calendar.YEAR)
                            // A year is marked when it matches the chosen date's year or the
                            // current year, so two cells can be marked at once.
                            val selected = year == issueYear || year == Calendar.getInstance().get(Calendar.YEAR)
                            tableRow.addView(createDateCell(title, selected, true, YearCellClickListener(this, year, calendarLayout, viewType)))
                        }

                        // Short rows are padded with blank, disabled cells. A page of 5 years
                        // gives a row of 4 and a row of 1 plus 3 blanks.
                        repeat(4 - row.size) {
                            tableRow.addView(createDateCell("", false, false, OnClickListener { }))
                        }

                        calendarLayout.addView(tableRow)
                    }
                }
                ViewType.MONTH -> {
                    container.monthText.text = state.currentYear.toString()
                    // Today's year is used only to format month names, which do not depend on the
                    // year.
                    val currentYear = Calendar.getInstance().get(Calendar.YEAR)

                    (0..11).toList().chunked(4).forEach { row ->
                        val tableRow = TableRow(context)
                        row.forEach { month ->
                            val cal = Calendar.getInstance().apply {
                                // clear() removes today's day and time so setting day 1 cannot
                                // roll into another month.
                                clear()
                                set(currentYear, month, 1)
                            }
                            val title = monthFormat.format(cal.time)

                            val issueDate = state.selectedCalendar()

                            // With a chosen date, its month in the displayed year is marked.
                            // Without one, the current month is marked if the displayed year is
                            // this year.
                            val selected = issueDate?.let {
                                state.currentYear == it.get(Calendar.YEAR) && month == it.get(Calendar.MONTH)
                            } ?: run {
                                val now = Calendar.getInstance()
                                state.currentYear == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) && state.selectedDate == null
                            }

                            val currentDates = state.issuesByYearMonth[state.currentYear]
                            // Only months that have issues in the displayed year are enabled.
                            val enabled = currentDates?.keys?.contains(month) == true

                            tableRow.addView(createDateCell(title, selected, enabled, MonthCellClickListener(this, month, calendarLayout, viewType)))
                        }
                        calendarLayout.addView(tableRow)
                    }
                }
                ViewType.DAY -> {
                    container.monthText.text = monthYearFormat.format(month.time)
                    val calendarRow = TableRow(context)
                    // firstDayOfWeek depends on the locale. Its value indexes weekDays, and after
                    // SATURDAY (7) it wraps to 1, so a Monday-first locale prints 2,3,4,5,6,7,1.
                    var firstWeekDay = month.firstDayOfWeek
                    repeat(7) {
                        val textView = TextView(calendarRow.context).apply {
                            text = weekDays[firstWeekDay]
                            gravity = Gravity.CENTER_HORIZONTAL
                            setTextAppearance(R.style.CalendarTD_WeekDay)
                            isFocusable = true
                        }
                        calendarRow.addView(textView)
                        firstWeekDay++
                        if (firstWeekDay >= weekDays.size) {
                            firstWeekDay = 1
                        }
                    }
                    calendarLayout.addView(calendarRow)

                    // Step back to the first day of the week that contains the 1st of the month
                    val firstDayOfWeek = month.firstDayOfWeek
                    val firtMonthDay = month[Calendar.DAY_OF_WEEK]

                    // Moves the cursor back to the start of the week. For example, with a Monday
                    // start (2) and a Sunday 1st (1): 2 > 1, so it moves 2-7-1 = -6 days; with a
                    // Wednesday 1st (4): 2-4 = -2; with a Sunday start and a Sunday 1st it moves
                    // 0.
                    month.add(Calendar.DATE, (if (firstDayOfWeek > firtMonthDay) firstDayOfWeek - 7 else firstDayOfWeek) - firtMonthDay)

                    // Six rows of 7 cells always fit a month, since at most 6 leading days plus 31
                    // days is 37, which is at most 42.
                    for (week in 0..5) {
                        val weekRow = TableRow(context).apply {
                            // After 35 cells the cursor is past the 1st. If the sixth row starts
                            // in the next month, the whole row is hidden.
                            visibility = if (week == 5 && month[Calendar.MONTH] != state.currentMonth) View.GONE else View.VISIBLE
                            setPadding(0, (2 * ScreenUtils.density).toInt(), 0, 0)
                        }

                        repeat(7) {
                            val lcal: View.OnClickListener = NavClickListener(this@CalendarView, 2)
                            val textView = TextView(context).apply {
                                val dates = state.issuesByYearMonth[state.currentYear]?.get(state.currentMonth)
                                setBackgroundResource(R.drawable.calendar_date_bg)
                                gravity = Gravity.CENTER
                                // Seven cells share the container width less 16 dp of
                                // density-scaled padding.
                                val size = ((calendarContainer?.width ?: 0) - (16 * ScreenUtils.density).toInt()) / 7
                                setWidth(size)
                                setHeight(size)
                                isSelected = false
                                visibility = View.VISIBLE
                                text = String.format("%d", month[Calendar.DATE])
                                setTextAppearance(R.style.CalendarTD)
                                // Cells start disabled; only days of the displayed month that have
                                // an issue become enabled.
                                isEnabled = false

                                if (month[Calendar.MONTH] == state.currentMonth && dates.orEmpty().isNotEmpty()) {
                                    // Exact millisecond equality, so an issue enables its day only
                                    // when its date is local midnight with zero milliseconds.
                                    val issueDate = dates!!.find { issueDate ->
                                        issueDate.issueDate.time == month.time.time
                                    }

                                    if (issueDate != null) {
                                        // The cell's date is stored as its tag.
                                        tag = month.time
                                        setOnClickListener(lcal)
                                        isEnabled = true
                                        setTextAppearance(R.style.CalendarTD_Enabled)

                                        val selectedDate = state.selectedDate

                                        // A chosen day is drawn selected; otherwise today's date,
                                        // if it has an issue, gets the primary text colour.
                                        if (selectedDate != null && month.time.time == selectedDate.time) {
                                            isSelected = true
                                            setTextColor(ContextCompat.getColor(context, R.color.colorOnPrimary))
                                        } else {
                                            if (state.currentYear == Calendar.getInstance().get(Calendar.YEAR) &&
                                                    state.currentMonth == Calendar.getInstance().get(Calendar.MONTH) &&
                                                    month[Calendar.DATE] == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                                                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                            }
                                        }
                                    }
                                }
                            }

                            weekRow.addView(textView)
                            // Each cell advances the cursor one day, so the next row continues the
                            // sequence.
                            month.add(Calendar.DATE, 1)
                        }

                        calendarLayout.addView(weekRow)
                    }
                }
            }
        }
    }


    /**
     * Builds one cell of the YEAR or MONTH grid. Four cells fit across the root view's width less
     * 32 dp.
     */
    fun createDateCell(title: String, selected: Boolean, isActive: Boolean, clickListener: OnClickListener): TextView {
        val textView = TextView(context)
        textView.setBackgroundResource(R.drawable.calendar_date_big_bg)
        textView.isSelected = selected
        textView.isEnabled = isActive
        textView.gravity = Gravity.CENTER
        val size = ((calendarContainer?.calendarRootView?.width ?: 0) - (32 * ScreenUtils.density).toInt()) / 4
        textView.setWidth(size)
        textView.setHeight(size)

        // Selected cells keep the background's text style and only change colour; other cells take
        // the plain calendar style.
        if (selected)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.colorOnPrimary))
        else
            textView.setTextAppearance(R.style.CalendarTD)

        textView.text = title

        textView.setOnClickListener(clickListener)
        return textView
    }

    /**
     * While a listener allows selection, the title is swapped for the progress view until refresh
     * restores it.
     */
    fun showRootView() {
        if (listener != null && listener!!.isSelectionEnabled) {
            calendarContainer?.let {
                it.progressView.visibility = View.VISIBLE
                it.monthText.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the given year; used by a year cell of the YEAR view.
     */
    fun selectYear(year: Int) {
        // Only the year changes; pageIndex is not moved.
        state.currentYear = year
        state.anchorYear = year
    }

    /**
     * Shows the given month (0-based) of the current year; used by a month cell of the MONTH view.
     */
    fun selectMonth(month: Int) {
        state.currentMonth = month
    }

    /**
     * The container is stored before populateLayout runs, since populateLayout does nothing while
     * calendarContainer is null.
     */
    fun createCalendarContainer(): CalendarContainer {
        val container = CalendarContainer(context)
        calendarContainer = container
        populateLayout(container.calendarSwitcher.currentView as TableLayout, ViewType.DAY)
        return container
    }

    interface OnDateSelectedListener {
        val isSelectionEnabled: Boolean
        fun onDateSelected(newDate: Date)
    }

    /**
     * The id orders the views: DAY 0, MONTH 1, YEAR 2.
     */
    enum class ViewType constructor(val id: Int) {
        DAY(0),
        MONTH(1),
        YEAR(2);

        val nextViewType: ViewType
            get():ViewType {
                if (this.id != 2) {
                    val nextId = this.id + 1
                    return values().first { it.id == nextId }
                }

                return DAY
            }

        val previousViewType: ViewType
            get():ViewType {
                val previousId = this.id - 1
                return values().first { it.id == previousId }
            }
    }

    /**
     * Holds the navigation position. currentYear is meant to be one of the years in the current
     * page, and pageIndex indexes yearChunks.
     */
    inner class CalendarState {
        /**
         * Shared scratch Calendar. setData and selectedCalendar both overwrite its time.
         */
        val calendar: Calendar = Calendar.getInstance()
        var currentYear: Int = calendar.get(Calendar.YEAR)
        var currentMonth: Int = calendar.get(Calendar.MONTH)
        var anchorYear: Int = calendar.get(Calendar.YEAR)
        var selectedDate: Date? = null
        var hasMultipleDates = false
        var pageIndex: Int = 0

        /**
         * Maps year to 0-based month to the issues in that month, filled by setData.
         */
        var issuesByYearMonth = LinkedHashMap<Int, MutableMap<Int, MutableList<IssueDateInfo>>>()
        /**
         * Starts as one page holding this year, so getCurrentChunk works before any data arrives.
         */
        var yearChunks = arrayListOf(listOf(currentYear))
        var viewType = ViewType.DAY

        /**
         * Steps to the next year that has issues, crossing to the first year of the next page at a
         * page end. For example, on page [2019, 2021] it goes from 2019 to 2021. Callers check
         * canMoveNext first, since moving past the last page is out of range.
         */
        fun moveToNextValue(): Int {
            if (getCurrentChunk().last() == currentYear) {
                pageIndex++
                return yearChunks[pageIndex].first().also {
                    currentYear = it
                }
            } else {
                return getCurrentChunk()[getCurrentChunk().indexOf(currentYear) + 1].also {
                    currentYear = it
                }
            }
        }

        /**
         * DAY can move forward within later years, or up to the last month with issues in the
         * displayed year. If that year has no issues, the maximum is null and the move is allowed.
         */
        fun canMoveNext(viewType: ViewType): Boolean = when (viewType) {
            ViewType.DAY -> {
                if (hasNextChunk()) true
                else {
                    val maxMonth = issuesByYearMonth[currentYear]?.keys?.maxOrNull()
                    maxMonth != currentMonth
                }
            }
            ViewType.MONTH -> hasNextChunk()
            ViewType.YEAR -> pageIndex != yearChunks.lastIndex
        }

        /**
         * Mirrors moveToNextValue: it steps to the previous year with issues and crosses to the
         * last year of the previous page.
         */
        fun moveToPreviousValue(): Int {
            if (getCurrentChunk().first() == currentYear) {
                pageIndex--
                return yearChunks[pageIndex].last().also {
                    currentYear = it
                }
            } else {
                return getCurrentChunk()[getCurrentChunk().indexOf(currentYear) - 1].also {
                    currentYear = it
                }
            }
        }

        /**
         * DAY is blocked only in the earliest month with issues of the first year overall. If the
         * displayed year has no issues, the move is allowed.
         */
        fun canMovePrevious(viewType: ViewType): Boolean = when (viewType) {
            ViewType.DAY -> {
                if (hasPreviousChunk()) true
                else {
                    val minMonth = issuesByYearMonth[currentYear]?.keys?.minOrNull()
                    minMonth != currentMonth
                }
            }
            ViewType.MONTH -> hasPreviousChunk()
            ViewType.YEAR -> pageIndex != 0
        }

        /**
         * False only on the very last year of the last page.
         */
        fun hasNextChunk() = !(pageIndex == yearChunks.lastIndex && currentYear == getCurrentChunk().last())

        /**
         * False only on the very first year of the first page.
         */
        fun hasPreviousChunk() = !(pageIndex == 0 && currentYear == getCurrentChunk().first())

        fun getCurrentChunk() = yearChunks[pageIndex]

        /**
         * When stepping back a page, the nearest year is the page's last; when stepping forward,
         * it is the page's first.
         */
        fun selectChunkEdge(selectEnd: Boolean) {
            if (selectEnd) {
                currentYear = getCurrentChunk().last()
                anchorYear = currentYear
            } else {
                currentYear = getCurrentChunk().first()
                anchorYear = currentYear
            }
        }

        /**
         * Returns the shared calendar set to selectedDate, or null when nothing is chosen. Its
         * time changes on the next use.
         */
        fun selectedCalendar(): Calendar? {
            return selectedDate?.let {
                calendar.time = it
                calendar
            }
        }
    }

    class CalendarContainer(context: Context) : LinearLayout(context) {
        val calendarSwitcher: ViewSwitcher
        val prevButton: View
        val nextButton: View
        val monthText: TextView
        val progressView: View
        val calendarRootView: View

        init {
            // The layout is inflated into this container. Each lookup uses !!, so a missing id
            // throws at construction.
            LayoutInflater.from(context)
                    .inflate(R.layout.pr_calendar_view, this, true)
            calendarRootView = findViewById<View>(R.id.calendar_root_view)!!
            progressView = findViewById<View>(R.id.initial_progress)!!
            prevButton = findViewById<View>(R.id.order_but_prev)!!
            nextButton = findViewById<View>(R.id.order_but_next)!!
            calendarSwitcher = findViewById<ViewSwitcher>(R.id.order_calendar_switcher)!!
            monthText = findViewById<TextView>(R.id.order_month)!!
        }
    }

    /**
     * These views exist only in inline mode and stay null otherwise, which is why their uses go
     * through ?.
     */
    private var topBorder: View? = null
    private var calendarText: TextView? = null
    private var subText: TextView? = null
    private var inlineLayout: RelativeLayout? = null
    private var textIcon: ImageView? = null

    /**
     * This runs after all the property initializers above, so state, the formats and these fields
     * are ready when the container is built.
     */
    init {
        setContentDescription(resources.getString(R.string.calendar_desc))

        // Reads boolean index 0 of the styled attributes, defaulting to false. The finally block
        // recycles the TypedArray even if the read throws.
        inline = context.obtainStyledAttributes(attrs, ResourceIds.calendarAttrs).run {
            try {
                this.getBoolean(0, false)
            } finally {
                recycle()
            }
        }

        if (inline) {
            LayoutInflater.from(context).inflate(R.layout.pr_calendar_inline, this, true)
            topBorder = findViewById(R.id.top_border)
            calendarText = findViewById(R.id.calendarText)
            subText = findViewById(R.id.calendar_sub_text)
            inlineLayout = findViewById(R.id.inlineLayout)
            val arrowIcon: ImageView? = findViewById(R.id.arrowIcon)
            textIcon = findViewById(R.id.textIcon)
        } else {
            // In full mode the grid is built at once, showing the DAY view of the current month
            // until setData arrives.
            addView(createCalendarContainer())
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
