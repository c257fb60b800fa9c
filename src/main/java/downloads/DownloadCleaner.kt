package downloads

import app.di.AppContainer
import app.dispatch.IssueItem

/** Removes what is recorded about an item's download. */
object DownloadCleaner {

    /** Stops the item's download, if one runs, so no record of it is kept by the controller. */
    @JvmStatic
    fun clean(item: IssueItem) {
        AppContainer.getInstance().pushRegistrar.stop(item.id)
    }
}
