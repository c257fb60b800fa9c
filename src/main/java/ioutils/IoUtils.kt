package ioutils

import java.io.Closeable
import timber.log.Timber

object IoUtils {
    /** Closes the stream, if any, logging instead of throwing. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
