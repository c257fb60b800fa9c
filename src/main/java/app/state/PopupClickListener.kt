/*
 * Routes view clicks by kind to one of three handlers, casting target and clickAction to the types
 * each handler needs. A wrong pairing fails with ClassCastException at click time, not at
 * construction.
 */
package app.state

import android.view.View
import app.publications.ui.HubCategoriesView
import app.thumbnail.ThumbnailModel
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.publications.model.HubItem

class PopupClickListener(
    val target: Any,
    val clickAction: Any,
    // Selects which of the merged click handlers this instance runs.
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val listener = target as TranslatedPopupWindow.TranslatedPopupListener
                val popup = clickAction as TranslatedPopupWindow
                // The listener hears of the dismissal before the popup closes.
                listener.onDismissRequested()
                popup.dismiss()
            }
            1 -> {
                val model = target as ThumbnailModel
                val thumbnailView = clickAction as OrderThumbnailView
                model.select(thumbnailView.context, view, true)
            }
            else -> {
                val hubCategoriesView = target as HubCategoriesView
                val category = clickAction as HubItem.Category
                // Nothing happens when the view has no click listener set.
                hubCategoriesView.clickListener?.onCategoryClick(category.category, hubCategoriesView.categoryOwner)
            }
        }
    }
}
