package app.thumbnail

import android.content.Context
import android.view.View
import app.bookstore.LibraryOpenController
import app.bookstore.NewspaperOpenHelper
import app.di.AppContainer
import app.listeners2.BaseReaderActivity
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import java.text.DateFormat
import java.util.Date

/** The issue of [newspaper] on [date] as a thumbnail shows it; selecting it opens the issue. */
class ThumbnailModel(val newspaper: CatalogSection, val date: Date?) {

    val title: String? get() = newspaper.getTitle()

    val dateText: String get() = date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: ""

    /** The issue's download progress in percent (0 while it is not in the library). */
    fun progress(): Int = AppContainer.getInstance().getAccountManager().findIssue(newspaper.cid, date)?.getDownloadProgress() ?: 0

    /** Opens the issue in the reader, ordering and downloading it first when needed; [openNow] starts reading at once. */
    fun select(context: Context, view: View, openNow: Boolean) {
        val activity = context as? BaseReaderActivity ?: return
        NewspaperOpenHelper.openWithOptions(activity, LibraryOpenController.OpenOptions(NewspaperInfo.create(newspaper.cid, date)).apply {
            this.openNow = openNow
            startReading = openNow
            downloadFirst = true
        }, null)
    }
}
