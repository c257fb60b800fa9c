package app.articledetails

import io.reactivex.functions.Consumer
import timber.log.Timber

/** The end of a bookmark save: the saved page set's id is logged. */
class SaveSuccessConsumer private constructor() : Consumer<Any> {
    companion object {
        @JvmField
        val INSTANCE = SaveSuccessConsumer()
    }

    override fun accept(pageSetId: Any) {
        Timber.d("Article saved in page set %s", pageSetId)
    }
}
