package events

import com.evsanor.pressreader.android.core.catalog.Catalog

/** Posted when a service's catalog was cleared and unregistered (on sign-out). */
class CatalogRemovedEvent(val catalog: Catalog?)
