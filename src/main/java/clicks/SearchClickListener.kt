package clicks

import android.os.Bundle
import android.view.View
import fragments.BaseFragment

/**
 * A toolbar's search icon: opens the search screen in the fragment's dialog router. kind is the
 * listener's action number (1 for the home screen's).
 */
class SearchClickListener(private val fragment: BaseFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.pageController.openSearch(fragment.dialogRouter, Bundle())
    }
}
