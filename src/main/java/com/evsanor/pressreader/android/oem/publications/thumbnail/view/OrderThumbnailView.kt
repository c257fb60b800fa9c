/*
 * Binds a thumbnail with the shared fields and its download progress, and always hides the control
 * panel. A click selects the model with the flag set to true.
 */
package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import thumbnails.ThumbnailModel

class OrderThumbnailView(
    context: Context, attrs: AttributeSet?
) : ThumbnailView(context, attrs) {

    override fun bind(model: ThumbnailModel) {
        bindCommon(model)
        findViewById<DownloadProgressView>(R.id.download_progress).setProgress(model.progress())
        findViewById<View>(R.id.control_panel).visibility = View.GONE
        // A new listener is set on every bind, so a reused view drops the previous model's
        // listener.
        setOnClickListener { model.select(context, it, true) }
    }
}
