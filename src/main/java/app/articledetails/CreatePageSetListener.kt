package app.articledetails

/**
 * Told by the page-set view of the popup which pages the user picked to save: the popup closes and
 * the save flow runs for those pages.
 */
class CreatePageSetListener(private val presenter: ArticleDetailsPresenter) {
    fun onPagesSelected(pages: Set<Int>) {
        presenter.dismiss()
        presenter.showPopupForSave(null, pages, null)
    }
}
