/*
 * Records exceptions with Crashlytics except in debug environments. Any error raised while
 * checking the environment or recording is caught and logged, not passed on to the caller.
 */
package app.catalog

import config.AppConfiguration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashReporter(val appConfiguration: AppConfiguration) : ExceptionReporter {

    override fun report(e: Throwable) {
        try {
            if (!appConfiguration.environment.isDebug) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } catch (ex: Throwable) {
            Timber.e(ex)
        }
    }
}
