package trial

import app.catalog.TrialEligibilityRepository
import com.evsanor.pressreader.android.core.ServiceManager

/** The trial offer of a screen: the eligibility requests ([trialService]) and whether the screen is shown ([tracker]). */
class TrialManager(val serviceManager: ServiceManager) {
    val trialService = TrialEligibilityRepository(serviceManager)
    val tracker = Tracker()

    /** Follows whether the screen offering the trial is shown. */
    class Tracker {
        var isStarted = false
            private set

        fun start() {
            isStarted = true
        }

        fun stop() {
            isStarted = false
        }
    }
}
