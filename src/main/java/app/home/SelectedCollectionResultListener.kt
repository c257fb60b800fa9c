/*
 * Handles a fragment result that carries a chosen Collection. It stores the collection as the
 * owner's selected collection and moves the owner's pager to the page set with the same id,
 * falling back to page 0 when page sets are unset.
 */
package app.home

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class SelectedCollectionResultListener(
    private val owner: MultipleRssHomeFragment
): Function2<String, Bundle, Unit> {

    override fun invoke(key: String, bundle: Bundle) {
        val selectedCollection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")

        owner.mViewModel.selectedCollection = selectedCollection

        owner.view?.findViewById<ViewPager>(R.id.pager)?.let {
            it.setCurrentItem(
                owner.pagerAdapter.pageSets?.indexOfFirst { page ->
                    page.id == selectedCollection?.id
                } ?: 0, true
            )
        }
    }
}
