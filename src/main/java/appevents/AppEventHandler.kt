package appevents

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import events.EventClient

/**
 * Reports the app coming to the foreground ("app_foreground") and going to the background
 * ("app_background"), from the process lifecycle. Registration has to run on the main thread.
 */
class AppEventHandler : EventClient.Handler {
    override fun attach(client: EventClient) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                client.send("app_foreground")
            }

            override fun onStop(owner: LifecycleOwner) {
                client.send("app_background")
            }
        })
    }
}
