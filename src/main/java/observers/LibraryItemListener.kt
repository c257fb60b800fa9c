package observers

import app.bookstore.LibraryGroupItem

/**
 * A view that shows one library item and is told when that item's state changes (for example its
 * download progress), so it can redraw.
 */
abstract class LibraryItemListener {
    /** The library item the view shows, or null when it shows none. */
    abstract val myLibraryGroupItem: LibraryGroupItem?

    abstract fun onItemUpdated()
}
