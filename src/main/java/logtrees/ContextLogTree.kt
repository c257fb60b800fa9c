package logtrees

import android.content.Context
import timber.log.Timber

/**
 * The logging tree planted at start-up: everything logged through Timber goes to Logcat. Calls
 * that set no tag of their own are tagged with the app's package name.
 */
class ContextLogTree(context: Context) : Timber.DebugTree() {

    private val defaultTag: String = context.packageName

    override fun createStackElementTag(element: StackTraceElement): String? = defaultTag

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag ?: defaultTag, message, t)
    }
}
