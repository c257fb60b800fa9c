package storage

import app.di.AppContainer
import files.FileUtils
import java.io.File

/** Cached data of library items, one directory per cache key under the app's cache directory. */
object LibraryItemCache {

    /** The cache directory of a key. */
    @JvmStatic
    fun directory(cacheKey: String): File =
        File(File(AppContainer.getInstance().context.cacheDir, "library"), cacheKey)

    /** Removes everything cached under the key; a null or empty key removes nothing. */
    @JvmStatic
    fun clean(cacheKey: String?) {
        if (cacheKey.isNullOrEmpty()) return
        FileUtils.deleteDirectory(directory(cacheKey))
    }
}
