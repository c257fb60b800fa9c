/*
 * On any non-null value, clears the search box and resets the view model's busy flag to null.
 */
package app.pager

class DialogDismissObserver(private val fragment: SearchFragment) :
    (Boolean?) -> Unit {
    override fun invoke(isDismissing: Boolean?) {
        if (isDismissing != null) {
            fragment.run {
                SearchFragment.requireBinding(this).searchBox.clear()
                viewModel.isBusy.setValue(null)
            }
        }
    }
}
