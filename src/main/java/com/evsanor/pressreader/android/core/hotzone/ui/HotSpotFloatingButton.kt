package com.evsanor.pressreader.android.core.hotzone.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.di.AppContainer
import app.listeners.ClickActionListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import hotspot.HotspotController

/**
 * The floating hot-spot button of the publications screen. It shows while the hot-zone check has
 * something to offer (a connected hot spot, or a check waiting for the location permission); a tap
 * asks for the permission or opens the hot-zone popup (ClickActionListener kind 1).
 */
class HotSpotFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle
) : FloatingActionButton(context, attrs, defStyleAttr) {

    init {
        setOnClickListener(ClickActionListener(this, 1))
        if (!isInEditMode) refresh()
    }

    /** Shows the button unless the hot-zone state is STATUS_NONE. */
    fun refresh() {
        val status = AppContainer.getComponent().hotZoneManager().state.status
        visibility = if (status == HotspotController.STATUS_NONE) View.GONE else View.VISIBLE
    }
}
