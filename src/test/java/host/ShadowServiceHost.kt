package host

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import java.util.WeakHashMap

/**
 * The host's part for binding the app's own services: on a device the system creates the service
 * the manifest declares and hands its onBind binder to the caller; Robolectric on its own connects
 * with no binder. Here a bind to one of the app's Service classes creates that service once per
 * Application and connects with its binder. Registered for every test in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ShadowServiceHost : ShadowContextImpl() {

    @Implementation
    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        val component = intent.component
        val app = RuntimeEnvironment.getApplication()
        if (component != null && component.packageName == app.packageName) {
            val cls = runCatching { Class.forName(component.className) }.getOrNull()
            if (cls != null && Service::class.java.isAssignableFrom(cls)) {
                val hosted = services.getOrPut(app) { HashMap() }
                if (!hosted.containsKey(component)) {
                    @Suppress("UNCHECKED_CAST")
                    // Attached and created in place; the main looper is left to the caller.
                    val service = Robolectric.buildService(cls as Class<Service>, intent).get()
                    service.onCreate()
                    hosted[component] = service
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
                }
            }
        }
        return super.bindService(intent, connection, flags)
    }

    companion object {
        private val services = WeakHashMap<Any, MutableMap<ComponentName, Service>>()
    }
}
