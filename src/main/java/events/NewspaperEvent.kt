package events

import com.evsanor.pressreader.android.core.catalog.CatalogSection

/** Posted when a newspaper's state in My Newspapers changed (or was rolled back). */
class NewspaperEvent(val newspaper: CatalogSection)
