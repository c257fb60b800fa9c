package theme

import android.content.Context
import android.util.TypedValue

/** Reads values of theme attributes. */
object AttrResolver {
    /** The colour the context's theme gives [attr], or 0 when the theme does not set it. */
    @JvmStatic
    fun resolve(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return 0
        }
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
