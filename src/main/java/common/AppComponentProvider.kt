package common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the Activity behind a view's Context, unwrapping ContextWrappers (themes, AppCompat
 * wrappers) until an Activity is reached.
 */
object AppComponentProvider {

    @JvmStatic
    val instance: AppComponentProvider
        get() = this

    /**
     * The Activity behind the context, or null when the context belongs to no Activity (e.g. the
     * application context).
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) {
                return current
            }
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    /**
     * The Activity behind the context; the context must belong to one.
     */
    @JvmStatic
    fun getActivity(context: Context): Activity =
        findActivity(context) ?: throw IllegalStateException("No activity behind $context")

    @JvmStatic
    fun getBaseActivity(context: Context): Activity = getActivity(context)

    /**
     * The context to build views and adapters with: the Activity behind the context when there is
     * one, else the context itself.
     */
    @JvmStatic
    fun get(context: Context): Context = findActivity(context) ?: context

    /** Same as [findActivity]: the Activity behind the context, or null. */
    @JvmStatic
    fun from(context: Context?): Activity? = findActivity(context)

    /** Same as [get]. */
    @JvmStatic
    fun getContext(context: Context): Context = get(context)
}
