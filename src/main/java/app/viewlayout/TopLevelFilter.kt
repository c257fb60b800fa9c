package app.viewlayout

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** A filter offered above the others (e.g. Newspapers, Magazines), with its title. */
data class TopLevelFilter(val title: String, val filter: NewspaperFilter)
