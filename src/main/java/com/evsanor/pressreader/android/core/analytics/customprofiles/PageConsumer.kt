package com.evsanor.pressreader.android.core.analytics.customprofiles

import io.reactivex.functions.Consumer

/** Runs a tracking action on each profile tracker that arrives; every kind does the same. */
class PageConsumer(val action: (ProfileTracker) -> Unit, val kind: Int) : Consumer<ProfileTracker> {
    override fun accept(tracker: ProfileTracker) {
        action(tracker)
    }
}
