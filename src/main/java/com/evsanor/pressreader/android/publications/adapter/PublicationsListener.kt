package com.evsanor.pressreader.android.publications.adapter

/** A screen of publication results that can be asked to show one of its sections. */
interface PublicationsListener {
    fun navigateToDestination(destination: PublicationsAdapter.Section)
}
