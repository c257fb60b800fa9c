package popups

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.ListPopupWindow

/** A drop-down list anchored to a view. */
class ListPopup(context: Context) : ListPopupWindow(context) {

    /** The gravity of the list against its anchor; written through to setDropDownGravity. */
    @set:JvmName("updateDropDownGravity")
    var dropDownGravity: Int = Gravity.NO_GRAVITY
        set(value) {
            field = value
            setDropDownGravity(value)
        }

    companion object {
        /** A popup that is dismissed by a tap outside it; the context must be present. */
        @JvmStatic
        fun create(context: Context?): ListPopup =
            ListPopup(requireNotNull(context) { "A popup needs a context" }).apply { isModal = true }
    }
}
