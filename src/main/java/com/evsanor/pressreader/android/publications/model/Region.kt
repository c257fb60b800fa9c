package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** One region choice of a country: its name, its position among the regions and its filter. */
class Region(val displayName: String, val position: Int, val filter: NewspaperFilter)

/** The region choices offered under a heading (the chosen region's or country's name). */
class RegionsInfo(val title: String, val regions: List<Region>)
