package events

import com.evsanor.pressreader.android.core.catalog.Catalog

/** Posted when a service's catalog finished loading, with the titles it loaded. */
class LibraryChangedEvent(val catalog: Catalog, val sections: List<*>)
