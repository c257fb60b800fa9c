/*
 * Builds the "See all" grid in code, with no layout. The grid is bound to the downloaded-issues
 * view model only when the app component is an AppComponentImpl; otherwise it is returned unbound.
 */
package app.fragment.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di2.AppComponentImpl
import app.di2.AppInitializer
import com.evsanor.pressreader.android.oem.publications.view.DownloadedExpandedView
import fragments.BaseFragment

/** Every downloaded issue of the library in a grid: My Library's "See all". */
class DownloadedIssuesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = DownloadedExpandedView(inflater.context, null)
        (AppInitializer.getAppComponent() as? AppComponentImpl)?.let { grid.bindModel(it.downloadedViewModel()) }
        return grid
    }
}
