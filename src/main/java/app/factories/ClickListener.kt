package app.factories

import android.view.View

/**
 * A click that runs the given action.
 */
class ClickListener(private val action: () -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        action()
    }
}
