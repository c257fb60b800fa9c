package app.popup2

import android.widget.PopupWindow

/** The popup window went away (outside touch, back): its fragment closes too. */
class MoreClickListener(private val fragment: PopupFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        fragment.finish()
    }
}
