package app.search2

import android.widget.TextView

/** Shows [text] after [prefix]; a null text shows the prefix alone. */
fun TextView.setTextWithPrefix(prefix: String, text: String?) {
    setText(prefix + (text ?: ""))
}
