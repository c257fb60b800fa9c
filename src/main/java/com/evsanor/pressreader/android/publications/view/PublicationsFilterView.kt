package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Where a publications screen shows the choices of one filter; told of a pick through [listener]. */
class PublicationsFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var listener: PublicationsToolbar.Listener? = null

    /** The filter whose choices are shown, or null when none is. */
    var type: FilterView.Type? = null
        private set

    fun show(type: FilterView.Type?) {
        this.type = type
        visibility = if (type != null) VISIBLE else GONE
    }
}
