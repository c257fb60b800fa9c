/*
 * Holds the trackers to use, empty by default, with a short string form.
 */
package app.paymentparams

import tracking.Tracker

data class TrackingParams(
    val trackers: List<Tracker> = emptyList()
) {
    override fun toString(): String = "Params(trackers=$trackers)"
}
