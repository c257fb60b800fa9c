package app.layout

import android.view.View

/** Runs [action] with the view after each of its layouts. */
fun View.onLayout(action: (View) -> Unit) {
    addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> action(v) }
}
