/*
 * Hands a tapped link to a listener: when the finger lifts, the touch point is mapped to a
 * character offset and the first URL span there is passed on, consuming the event.
 */
package links

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import prompt.TextPrompt

/** A link movement that hands a tapped link's URL to [listener] instead of opening it. */
fun createLinkMovementMethod(listener: TextPrompt.StringListener): LinkMovementMethod = object : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }
        // Padding is removed and scroll added so the point is in layout coordinates, even when the
        // text is scrolled.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout ?: return false
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        // No layout or no link under the finger returns false, leaving the event unconsumed.
        val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull() ?: return false
        listener.onStringResult(link.url)
        return true
    }
}
