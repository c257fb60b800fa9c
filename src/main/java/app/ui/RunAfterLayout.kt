package app.ui

import android.view.View
import androidx.core.view.doOnLayout

/** Runs [action] with the view once it is laid out (at once when it already is). */
fun runAfterLayout(view: View, action: (View) -> Unit) {
    view.doOnLayout(action)
}
