/*
 * Reduces a location event to a flag that is true only when the event carries a location, the kind
 * of Boolean that LocationUpdatedHandler reloads on.
 */
package viewmodel

import events.LocationUpdatedEvent
import io.reactivex.functions.Function
import publications.hub.PublicationsHubViewModel

/** Whether the device's location is known now. */
class LocationUpdatedMapper(private val viewModel: PublicationsHubViewModel) : Function<LocationUpdatedEvent, Boolean> {
    /**
     * A null location gives false; any non-null location gives true, whatever its value.
     */
    override fun apply(event: LocationUpdatedEvent): Boolean = event.location != null
}
