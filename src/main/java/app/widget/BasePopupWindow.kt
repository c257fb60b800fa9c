package app.widget

import android.content.Context
import android.widget.PopupWindow

/** A popup window built for a (themed) context; the app's popups extend it. */
open class BasePopupWindow(context: Context) : PopupWindow(context)
