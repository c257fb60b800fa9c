package com.evsanor.pressreader.android.core.catalog.bundles

import java.util.Date

/** A title of a bundle as the bundle lists it: its cid, latest issue date, name and whether it is offered. */
class NewspaperBundleInfo(val cid: String?, val issueDate: Date?, val title: String?, val isEnabled: Boolean)
