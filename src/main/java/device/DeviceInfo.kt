package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

/**
 * Identifiers of this device sent with requests that carry device ids. The advertising id comes
 * from Google Play services, which this build does not have, so it stays empty.
 */
class DeviceInfo(context: Context) {

    /** The per-device Android id (Settings.Secure.ANDROID_ID); empty when not available. */
    @SuppressLint("HardwareIds")
    @JvmField
    val vendorId: String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    @JvmField
    val advertisingId: String = ""

    companion object {
        @JvmStatic
        fun from(context: Context): DeviceInfo = DeviceInfo(context.applicationContext ?: context)

        @JvmStatic
        fun isLargeScreen(): Boolean = ScreenUtils.isLargeScreen()
    }
}
