package events

import com.evsanor.pressreader.android.core.catalog.CatalogSection

/**
 * Posted when an issue order went through on the current service's subscription; [newspaper] is
 * the ordered title, or null when its catalog entry was not found.
 */
class NewspaperOrderedEvent(val newspaper: CatalogSection?)
