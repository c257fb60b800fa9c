package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers as RxSchedulers

/** RxJava's shared schedulers as fields, for feeds that read them without a call. */
object Schedulers {
    /** The I/O scheduler the feeds run their network requests on. */
    @JvmField
    val io: Scheduler = RxSchedulers.io()
}
