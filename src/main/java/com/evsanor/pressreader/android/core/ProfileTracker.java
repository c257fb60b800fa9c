package com.evsanor.pressreader.android.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download-state notifier: screens that show an issue add a listener while they are resumed
 * and hear when the state of a download changes.
 */
public final class ProfileTracker {

    /** Told when a download's state changed. */
    public interface Listener {
        void onChanged();
    }

    /** The registered listeners; safe to change while they are notified. */
    public static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private ProfileTracker() {
    }

    /** Tells every registered listener that a download's state changed. */
    public static void notifyChanged() {
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }
}
