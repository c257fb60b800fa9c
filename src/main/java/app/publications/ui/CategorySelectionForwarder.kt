/*
 * Forwards a category selection, with its optional filter, to the owner's
 * categorySelectedListener, and does nothing when that listener is null.
 */
package app.publications.ui

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.CategoriesView
import app.catalog2.Category

class CategorySelectionForwarder(
    val owner: CategoriesHost
) : CategoriesView.OnCategorySelectedListener {
    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
        owner.categorySelectedListener?.onCategorySelected(category, filter)
    }
}
