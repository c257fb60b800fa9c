package config

import android.content.Context
import device.DeviceInfo
import java.security.SecureRandom
import java.util.UUID

/**
 * The device account's credentials and ids sent when the device registers with a service: a user
 * name and password made up for this install, the install's device id and client number, and the
 * device's advertising and vendor ids. Values made up on first use are kept in memory until
 * [save] writes them, which the registration does once a service has been registered.
 */
class DeviceConfig(context: Context) {

    private val preferences = context.getSharedPreferences("device_config", Context.MODE_PRIVATE)
    private val deviceInfo = DeviceInfo.from(context)

    /**
     * The service the device account registers with when no other is named: the
     * "config_default_service_name" string resource when the build has one, else the app's name.
     */
    val defaultServiceName: String = context.resources
        .getIdentifier("config_default_service_name", "string", context.packageName)
        .let { id -> if (id != 0) context.getString(id) else AppConfiguration.appName }

    val deviceUserName: String = preferences.getString(KEY_USER_NAME, null) ?: UUID.randomUUID().toString()

    val devicePassword: String =
        preferences.getString(KEY_PASSWORD, null) ?: UUID.randomUUID().toString().replace("-", "")

    /** Identifies this install of the app. */
    val deviceId: String = preferences.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString()

    private val clientNumber: Long =
        preferences.getLong(KEY_CLIENT_NUMBER, 0L).takeIf { it > 0L } ?: (1L + (SecureRandom().nextLong() and (Long.MAX_VALUE - 1L)))

    val advertisingId: String
        get() = deviceInfo.advertisingId

    val vendorId: String
        get() = deviceInfo.vendorId

    /** Registration attempts made since the last [save]. */
    private var registrationAttempts = 0

    /** The number the account's device list shows for this install (positive). */
    fun clientNumber(): String = clientNumber.toString()

    /** Counts one more registration attempt and returns how many have been made since the last [save]. */
    @Synchronized
    fun nextRegistrationAttempt(): Int = ++registrationAttempts

    /** Writes the credentials and ids, so later registrations send the same ones. */
    @Synchronized
    fun save() {
        registrationAttempts = 0
        preferences.edit()
            .putString(KEY_USER_NAME, deviceUserName)
            .putString(KEY_PASSWORD, devicePassword)
            .putString(KEY_DEVICE_ID, deviceId)
            .putLong(KEY_CLIENT_NUMBER, clientNumber)
            .apply()
    }

    private companion object {
        const val KEY_USER_NAME = "device_user_name"
        const val KEY_PASSWORD = "device_password"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_CLIENT_NUMBER = "client_number"
    }
}
