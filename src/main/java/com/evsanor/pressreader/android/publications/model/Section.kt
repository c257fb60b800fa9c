package com.evsanor.pressreader.android.publications.model

/** The part of a catalog loader's key after the service: the cid, or several cids joined with commas. */
typealias Section = String
