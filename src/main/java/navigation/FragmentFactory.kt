package navigation

import app.di.AppContainer
import app.home.HomeFragment
import app.home.MultipleRssHomeFragment
import config.AppConfiguration
import fragments.BaseFragment

/** Builds the screens more than one place opens. */
class FragmentFactory {

    /**
     * The home screen the configuration's home layout names: the multi-collection home (a tab per
     * collection) for MULTIPLE_RSS, else the publications and feed home.
     */
    /** My Library's "See all": every downloaded issue in a grid. */
    fun createFragment(args: android.os.Bundle): BaseFragment = app.fragment.order.DownloadedIssuesFragment().apply { arguments = args }

    fun createHomeFragment(): BaseFragment =
        if (AppContainer.getInstance().getAppConfiguration().home.homeLayout === AppConfiguration.HomeLayoutType.MULTIPLE_RSS) {
            MultipleRssHomeFragment()
        } else {
            HomeFragment()
        }
}
