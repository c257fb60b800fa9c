package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evsanor.pressreader.android.core.Service
import common.AppComponentProvider

/**
 * The native view of one article's details. It keeps the service the next order of the shown
 * issue is placed with, and closes the article by going back in the screen that shows it.
 */
open class ArticleDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The service an order started from this view goes to when it differs from the pending one. */
    var nextService: Service? = null

    /** Closes the article: the activity showing the view handles it as a back press. */
    open fun closeArticle() {
        AppComponentProvider.findActivity(context)?.onBackPressed()
    }

    companion object {
        /** A transparent drawable shared by the article views. */
        @JvmField
        val scrimDrawable = ColorDrawable(Color.TRANSPARENT)
    }
}
