package app.popup2

import android.view.View

/** Takes the clicks on the popup's frame, so they do not reach the screen behind it. */
class TranslateClickListener private constructor() : View.OnClickListener {
    override fun onClick(view: View?) {
    }

    companion object {
        @JvmField
        val INSTANCE = TranslateClickListener()
    }
}
