/*
 * Logs every throwable it receives through Timber; INSTANCE is one shared, stateless instance.
 */
package publications.hub

import timber.log.Timber

internal class ErrorLogger : Function1<Throwable?, Unit> {
    override fun invoke(p0: Throwable?) {
        Timber.e(p0)
    }

    companion object {
        @JvmField
        val INSTANCE = ErrorLogger()
    }
}
