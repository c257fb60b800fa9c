package com.evsanor.pressreader.android.devicemanagement

import android.app.Activity
import android.os.Bundle
import android.text.format.DateUtils
import androidx.appcompat.app.AlertDialog
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice

/**
 * The devices of the user's account, as the server listed them with its device-limit refusal (the
 * "devices" of a DeviceLimitException's details): each with its name and when it was last active.
 */
object AccountDevicesDialog {

    @JvmStatic
    fun devices(details: Bundle): List<AccountDevice> =
        (details.getSerializable("devices") as? List<*>)?.filterIsInstance<AccountDevice>().orEmpty()

    @JvmStatic
    fun show(activity: Activity, details: Bundle): AlertDialog {
        val items = devices(details).map {
            val lastActive = DateUtils.getRelativeTimeSpanString(it.lastActiveAt * 1000L)
            activity.getString(R.string.account_device_last_active, it.clientName, lastActive)
        }
        return AlertDialog.Builder(activity)
            .setTitle(R.string.account_devices)
            .setItems(items.toTypedArray(), null)
            .setPositiveButton(R.string.btn_ok, null)
            .show()
    }
}
