package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

/**
 * A transparent layer over the reader while an embedded video plays: a gesture that starts on the
 * video goes to the video, any other gesture goes to the page content beneath.
 */
@SuppressLint("ViewConstructor")
class GestureView(
    context: Context,
    private val videoView: BaseVideoView,
    private val contentView: View
) : View(context) {

    private var target: View? = null
    private val videoRect = Rect()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            videoView.getHitRect(videoRect)
            target = if (videoView.isAttached && videoRect.contains(event.x.toInt(), event.y.toInt())) videoView else contentView
        }
        val view = target ?: return false
        val copy = MotionEvent.obtain(event)
        if (view === videoView) {
            copy.offsetLocation(-videoView.left.toFloat(), -videoView.top.toFloat())
        }
        val handled = view.dispatchTouchEvent(copy)
        copy.recycle()
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            target = null
        }
        return handled
    }
}
