package reader

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import sync.BookmarksChangedEvent

/** Bookmarks changed: the toolbar's bookmark button is brought up to date. */
class BookmarkEventConsumer(val view: NewspaperView, val kind: Int) : Consumer<BookmarksChangedEvent> {
    override fun accept(event: BookmarksChangedEvent) {
        if (!view.isFinishing) {
            view.updateToolbarButtons()
        }
    }
}
