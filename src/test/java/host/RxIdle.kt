package host

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Tells whether the app's background work (RxJava's io scheduler) has finished: a run waits for it
 * besides the main looper and the stand-in server, since a request may start later than a tap on a
 * busy machine. Delayed tasks (timers) are not waited for.
 */
object RxIdle {
    private val pending = AtomicInteger()

    val idle: Boolean
        get() = pending.get() == 0

    fun install() {
        pending.set(0)
        RxJavaPlugins.setIoSchedulerHandler { counting(it) }
    }

    fun uninstall() = RxJavaPlugins.setIoSchedulerHandler(null)

    private fun counting(scheduler: Scheduler): Scheduler = object : Scheduler() {
        override fun createWorker(): Worker {
            val worker = scheduler.createWorker()
            return object : Worker() {
                override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
                    if (delay > 0) return worker.schedule(run, delay, unit)
                    pending.incrementAndGet()
                    return worker.schedule({
                        try {
                            run.run()
                        } finally {
                            pending.decrementAndGet()
                        }
                    }, 0, unit)
                }

                override fun dispose() = worker.dispose()

                override fun isDisposed() = worker.isDisposed
            }
        }
    }
}
