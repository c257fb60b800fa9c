/*
 * Action that marks its ProfileTracker as resumed and then notifies that tracker's listener.
 */
package app.ui;

import io.reactivex.functions.Action;

public final class ReaderResumeTask implements Action {
    public final ProfileTracker owner;

    public ReaderResumeTask(ProfileTracker profileTracker) {
        this.owner = profileTracker;
    }

    @Override
    public final void run() {
        ProfileTracker tracker = this.owner;
        // Set before the callback, so the listener already sees resumed as true.
        tracker.resumed = true;
        tracker.listener.onResumed();
    }
}
