package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Shared completion action for work whose success needs no handling.
 */
public final class NoOpRunnable implements au.a_2 {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    NoOpRunnable() {
    }

    @Override
    public final void run() {
        String str = NewspaperView.TAG;
    }
}
