package app.logs

import app.di.AppContainer
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable

/**
 * Writes the app's current log (logcat's buffer, which an app may read for its own process) to a
 * file in the cache directory, replacing the last one, and returns that file.
 */
class LogGatherer private constructor() : Callable<File> {

    override fun call(): File {
        val file = File(AppContainer.getInstance().context.cacheDir, FILE_NAME)
        if (file.exists()) {
            file.delete()
        }
        val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "threadtime", "-f", file.absolutePath))
        val exit = process.waitFor()
        if (exit != 0 || !file.exists()) {
            throw IOException("Gathering logs failed (logcat exit code $exit)")
        }
        return file
    }

    companion object {
        const val FILE_NAME = "logs.txt"

        @JvmField
        val instance = LogGatherer()
    }
}
