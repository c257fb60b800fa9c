package app.results

import app.errors.ErrorMessages
import app.ui2.ReaderModelSource
import app.ui2.Resource

/** Builds the error state of a failed load. */
object ResourceErrors {

    /**
     * An error that can be retried, with the text for the failure's message (a known server code's
     * own text, else "error contacting server"), keeping the cause.
     */
    @JvmStatic
    fun <T> fromThrowable(error: Throwable, resourcesManager: ReaderModelSource): Resource<T> =
        Resource.ErrorResource(
            resourcesManager.getString(ErrorMessages.getMessageResId(error.message)), true, null, false, error
        )
}
