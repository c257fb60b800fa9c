package com.evsanor.pressreader.android.core.analytics.customprofiles

/**
 * One custom analytics profile registered for a publication: its id and the version of its
 * definition (a new version means the tracker must be loaded again).
 */
data class ProfileInfo(val id: String, val version: Int)
