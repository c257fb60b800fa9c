package app.ui2

import android.content.Context

/** The context whose locale settings format the dates of the issue screens. */
class DateFormatWrapper(val context: Context)
