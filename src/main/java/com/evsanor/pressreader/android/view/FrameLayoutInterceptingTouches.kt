package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/** A frame that shows each touch to a listener before its children get it; true keeps the touch. */
class FrameLayoutInterceptingTouches @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var interceptListener: View.OnTouchListener? = null

    fun setInterceptTouchListener(listener: View.OnTouchListener?) {
        interceptListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        interceptListener?.onTouch(this, ev) == true || super.onInterceptTouchEvent(ev)
}
