package events

import android.location.Location

/** Posted when the device's location became known or changed (null: it is not known). */
class LocationUpdatedEvent(val location: Location?)
