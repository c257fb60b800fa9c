package com.evsanor.pressreader.android.devicemanagement.model

/**
 * One device registered to the user's account, as the service lists it in a device element:
 * its activation and client numbers, the client's name, and when it was last active and
 * registered (the service's timestamps, whole seconds).
 */
data class AccountDevice(
    val activationNumber: String?,
    val clientNumber: String?,
    val clientName: String?,
    val lastActiveAt: Int,
    val createdAt: Int
) : java.io.Serializable
