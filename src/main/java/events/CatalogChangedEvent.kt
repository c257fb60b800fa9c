package events

/** Posted when the catalog of titles changed, so screens listing it reload. */
class CatalogChangedEvent
