package host

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.test.platform.app.InstrumentationRegistry
import appmodule.ReaderApplication
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app's Application under test (robolectric.properties): after each test it ends the screens that
 * the test left running, as leaving the app does. Robolectric destroys no activity, and the app's bus
 * and container last as long as the process, so a screen left running would go on answering the next
 * tests' events: every earlier home screen would load its feed again beside the next test's own,
 * writing the same feed cache file while that one reads it.
 */
class HostApplication : ReaderApplication(), TestLifecycleApplication {
    /** The activities created and not yet destroyed. */
    private val running = LinkedHashSet<Activity>()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { running.add(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) { running.remove(activity) }
        })
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        for (activity in running.reversed()) {
            val state = (activity as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.CREATED
            runCatching {
                if (state == Lifecycle.State.RESUMED) instrumentation.callActivityOnPause(activity)
                if (state.isAtLeast(Lifecycle.State.STARTED)) instrumentation.callActivityOnStop(activity)
                instrumentation.callActivityOnDestroy(activity)
            }
        }
        running.clear()
    }
}
