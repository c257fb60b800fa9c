package app.hub.feed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The pages of the multi-collection home: one feed page per collection of [pageSets], titled with
 * the collection's name. Pages are built again when the collections change.
 */
class FeedPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** The collections shown; null before they have loaded. */
    var pageSets: List<Collection>? = null

    override fun getCount(): Int = pageSets?.size ?: 0

    override fun getItem(position: Int): Fragment = CollectionFeedFragment.newInstance(pageSets!![position])

    override fun getPageTitle(position: Int): CharSequence? = pageSets?.getOrNull(position)?.name

    override fun getItemPosition(page: Any): Int = POSITION_NONE
}
