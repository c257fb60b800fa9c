package calendar

/**
 * A source of the issue dates a CalendarView shows. CalendarView keeps a (so far never set)
 * reference to one and reads nothing from it yet.
 */
interface DateSource
