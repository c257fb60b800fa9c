package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The base of a comment thread's views: the progress bar shown while the thread loads. */
open class BaseCommentsThreadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    @JvmField
    val progressBar: ProgressBar = ProgressBar(context)

    companion object {
        /** The state a thread view starts in. */
        const val DEFAULT_STATE = 0
    }
}
