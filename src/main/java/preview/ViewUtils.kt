package preview

import android.text.TextUtils
import android.widget.TextView

/**
 * Line helpers for the title and summary text of feed cards. A card first caps a TextView's
 * lines, then calls one of the "fit" forms so cut text ends in an ellipsis; a recycled card calls
 * one of the "reset" forms so its next bind measures from an unlimited, un-ellipsized view. The
 * several names are the ones the card classes use for these two operations.
 */
object ViewUtils {

    /** Ends cut text with an ellipsis on the last allowed line and lays the view out again. */
    @JvmStatic
    fun fitTextLines(view: TextView) {
        view.ellipsize = TextUtils.TruncateAt.END
        view.requestLayout()
    }

    /** Drops any line cap and ellipsis so the view measures its full text again. */
    @JvmStatic
    fun resetTextLines(view: TextView) {
        view.ellipsize = null
        view.maxLines = Int.MAX_VALUE
        view.requestLayout()
    }

    @JvmStatic
    fun applyTextLines(view: TextView) = fitTextLines(view)

    @JvmStatic
    fun updateTextLayout(view: TextView) = fitTextLines(view)

    @JvmStatic
    fun applyTextAppearance(view: TextView) = fitTextLines(view)

    @JvmStatic
    fun resetTextLayout(view: TextView) = resetTextLines(view)

    /** The same as [applyTextLines]. */
    fun applyStyle(view: TextView) = applyTextLines(view)

    @JvmStatic
    fun resetTextAppearance(view: TextView) = resetTextLines(view)
}
