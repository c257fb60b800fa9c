/*
 * Accepts a library event only when its source key equals the primary endpoint's key.
 */
package publications.hub

import api.ApiEndpoints
import events.LibraryEvent

object SameSourceFilter : (LibraryEvent) -> Boolean {
    override fun invoke(event: LibraryEvent): Boolean {
        return event.sourceKey == ApiEndpoints.primary.key
    }
}
