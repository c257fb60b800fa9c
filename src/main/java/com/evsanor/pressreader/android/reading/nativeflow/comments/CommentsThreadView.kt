package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.CommentsViewModel

/**
 * An article's comment thread: the comments in [recyclerView], whose first row shows the counts
 * held in [viewModel], and a loading indicator shown until [hideLoading].
 */
open class CommentsThreadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** The thread's counts; null once the view is released. */
    @JvmField
    var viewModel: CommentsViewModel? = CommentsViewModel()

    @JvmField
    val recyclerView: RecyclerView = RecyclerView(context)

    @JvmField
    val loadingView: View = ProgressBar(context)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }
}
