package executors

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The app's pool for background work that is not Rx. */
object BackgroundExecutors {
    @JvmField
    val executorService: ExecutorService = Executors.newCachedThreadPool()
}
