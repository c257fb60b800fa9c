package com.evsanor.pressreader.android.view

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/** The full-width row view a feed ad is placed in; it takes the height of the ad inside. */
class AdWrapper(context: Context) : FrameLayout(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
