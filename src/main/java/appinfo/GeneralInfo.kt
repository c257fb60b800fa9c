package appinfo

import com.evsanor.pressreader.android.core.ServiceManager

/** General facts about the app's user: the user id of the current service ("" without one). */
class GeneralInfo(private val serviceManager: ServiceManager) {
    val userId: String get() = serviceManager.currentService()?.userId.orEmpty()
}
