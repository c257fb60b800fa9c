package app.articledetails

import io.reactivex.functions.Consumer
import logging.Log2

/** A failed social state request is only logged: the popup shows without it. */
class SocialErrorConsumer private constructor() : Consumer<Throwable> {
    companion object {
        @JvmField
        val INSTANCE = SocialErrorConsumer()
    }

    override fun accept(error: Throwable) {
        Log2.error(error)
    }
}
