package storage

import app.dispatch.IssueItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Keeps the library-item records: each stored item has a library id and its state flags.
 * Items get their library id when they are first stored; ids are never reused.
 */
object LibraryItemStore {

    private val nextId = AtomicLong(1)
    private val flagsById = ConcurrentHashMap<Long, Int>()

    /** The item's library id; an item that has none yet gets a new one. */
    @JvmStatic
    fun resolveId(item: IssueItem): Long {
        if (item.myLibraryItemId > 0) {
            return item.myLibraryItemId
        }
        val id = nextId.getAndIncrement()
        flagsById[id] = 0
        return id
    }

    /** Stores the state flags of the item with that library id. */
    @JvmStatic
    fun update(id: Long, flags: Int) {
        flagsById[id] = flags
    }

    /** Stores the item: it gets its library id if it has none, and the library keeps it. */
    @JvmStatic
    fun save(item: IssueItem) {
        item.myLibraryItemId = resolveId(item)
        app.di.AppContainer.getInstance().getAccountManager().save(item, false)
    }

    /** Stores a new library book; returns its library id. */
    @JvmStatic
    fun insert(book: ek.LocalBook): Long {
        val id = nextId.getAndIncrement()
        flagsById[id] = if (book.isSample) 1 else 0
        return id
    }

    /** Stores the book's state (whether it holds only its sample). */
    @JvmStatic
    fun update(book: ek.LocalBook) {
        flagsById[book.libraryId] = if (book.isSample) 1 else 0
    }

    /** Deletes the files of the item with that library id under path. */
    @JvmStatic
    fun removeFiles(id: Long, path: String) {
        java.io.File(path).deleteRecursively()
    }

    /** Drops the item's record. */
    @JvmStatic
    fun remove(item: IssueItem) {
        flagsById.remove(item.myLibraryItemId)
        flagsById.remove(item.id)
    }
}
