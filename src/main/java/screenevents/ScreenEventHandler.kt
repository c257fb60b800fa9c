package screenevents

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.evsanor.pressreader.android.core.CoreSetup
import events.EventClient

/**
 * Reports each screen the user sees ("screen_view", with the activity's class name as "screen")
 * when it resumes. It needs the Application that CoreSetup keeps; without one nothing is reported.
 */
class ScreenEventHandler : EventClient.Handler {
    override fun attach(client: EventClient) {
        val application = CoreSetup.context as? Application ?: return
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                client.send("screen_view", mapOf("screen" to activity.javaClass.simpleName))
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
