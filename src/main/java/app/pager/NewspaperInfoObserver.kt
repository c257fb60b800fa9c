/*
 * Handles a non-null open request by clearing it. Then, only if the view model has a readable
 * edition, it opens the reader for the publication id with the fixed flags false, true and true.
 */
package app.pager

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class NewspaperInfoObserver(private val fragment: PublicationDetailsFragment) :
    (Boolean?) -> Unit {
    override fun invoke(openFlag: Boolean?) {
        if (openFlag != null) {
            fragment.viewModel.newspaperRequest.setValue(null)

            if (fragment.viewModel.hasReadableEdition()) {
                val info = NewspaperInfo().apply {
                    newspaperId = fragment.viewModel.publicationId
                }

                fragment.openReader(info, false, true, true)
            }
        }
    }
}
