package app.library

import app.dispatch.IssueItem
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.io.FileNotFoundException

/**
 * Copies a library item's local data (a file or a folder) to the given file. The Completable
 * fails when the item has nothing stored locally or the copy fails.
 */
class LibraryItemFileTask(val file: File, val item: IssueItem) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        try {
            val path = item.localPath
            val source = if (path != null) File(path) else null
            if (source == null || !source.exists()) {
                throw FileNotFoundException("No local data for item ${item.uniqueKey()}")
            }
            source.copyRecursively(file, overwrite = true)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
