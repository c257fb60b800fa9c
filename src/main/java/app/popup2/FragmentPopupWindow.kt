package app.popup2

import android.content.Context
import android.widget.PopupWindow

/** The window a [PopupFragment] shows its router in; it belongs to that fragment. */
class FragmentPopupWindow(val fragment: PopupFragment, context: Context) : PopupWindow(context)
