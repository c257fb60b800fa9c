package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

/** Runs one tracking action on each profile tracker that arrives. */
class TrackedActionConsumer(val action: (ProfileTracker) -> Unit) : Consumer<ProfileTracker> {
    override fun accept(tracker: ProfileTracker) {
        action(tracker)
    }
}
