package app.settings

import androidx.annotation.WorkerThread
import androidx.lifecycle.ViewModel
import app.di.AppContainer

/**
 * The model of [ServiceSettingsFragment]: the registered services to choose from and the chosen
 * service's name, kept in the app's settings preferences.
 */
class ServiceSettingsViewModel : ViewModel() {

    /** The names of the registered services, in registration order. */
    fun serviceNames(): List<String> =
        AppContainer.getInstance().getServiceManager().getServices().mapNotNull { it.getName() }

    /** The chosen service's name; before any choice, the current service's name, or "" without one. */
    fun serviceName(): String {
        val container = AppContainer.getInstance()
        return container.getSettings().preferences.getString(KEY_SERVICE_NAME, null)
            ?: container.getServiceManager().getCurrentService()?.getName()
            ?: ""
    }

    /** Stores [name] as the chosen service; it writes to disk, so call it off the main thread. */
    @WorkerThread
    fun setServiceName(name: String) {
        AppContainer.getInstance().getSettings().preferences.edit()
            .putString(KEY_SERVICE_NAME, name)
            .commit()
    }

    companion object {
        const val KEY_SERVICE_NAME = "settings_service_name"
    }
}
