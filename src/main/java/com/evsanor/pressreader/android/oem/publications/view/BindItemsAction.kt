/*
 * Fills one downloaded-issue row once the items arrive: the holder's thumbnail shows the item at
 * the held position, or is cleared.
 */
package com.evsanor.pressreader.android.oem.publications.view

import app.catalog3.VmModel
import app.dispatch.IssueItem
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView

/** Binds the downloaded issue at [position] of the model's items into the holder's thumbnail. */
class BindItemsAction(
    private val holder: DownloadedView.DownloadedAdapter.DownloadedViewHolder,
    private val position: Int,
    private val adapter: DownloadedView.DownloadedAdapter
) {
    operator fun invoke(model: VmModel, items: List<IssueItem>) {
        val thumbnail = holder.thumbnail as? MyLibraryThumbnailView
        // getOrNull yields null past the end (for example position 3 with 3 items), so a shorter
        // list clears the row instead of throwing.
        val item = items.getOrNull(position)
        if (thumbnail == null || item == null) {
            holder.thumbnail.clear()
        } else {
            thumbnail.bindItem(item)
        }
    }
}
