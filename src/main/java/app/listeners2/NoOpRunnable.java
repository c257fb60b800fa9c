/*
 * A shared RxJava Action whose run does nothing; LayoutLoadedConsumer passes it as the completion
 * handler for the radio load.
 */
package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    NoOpRunnable() {
    }

    @Override
    public final void run() {
        String str = NewspaperView.TAG;
    }
}
