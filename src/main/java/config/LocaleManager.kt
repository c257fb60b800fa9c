package config

import android.content.Context
import android.os.Build
import device.DeviceInfo
import java.util.Locale

/**
 * Locale and device identity sent to the server: the user's language and locale, the device ids
 * for requests that carry them, and the User-Agent of the app's HTTP requests.
 */
class LocaleManager(context: Context, appConfiguration: AppConfiguration) {

    private val deviceInfo = DeviceInfo.from(context)

    /** The language of the device's current locale, e.g. "en". */
    val language: String
        get() = Locale.getDefault().language

    /** The device's current locale as text, e.g. "en_US". */
    val locale: String
        get() = Locale.getDefault().toString()

    val advertisingId: String
        get() = deviceInfo.advertisingId

    val vendorId: String
        get() = deviceInfo.vendorId

    /**
     * Name of the service that is the default one for this locale; a service whose name matches
     * is marked default when it is registered. Empty until a caller sets it.
     */
    var primaryServiceName: String = ""

    /** "<client name>/<client version> (Android <release>; <model>)". */
    @JvmField
    val userAgent: String =
        "${appConfiguration.clientName}/${appConfiguration.clientVersion} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
