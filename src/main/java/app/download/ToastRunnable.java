/*
 * Shows a short toast with the given text when run, and logs instead of throwing if that fails.
 */
package app.download;

import android.content.Context;
import android.widget.Toast;

import timber.log.Timber;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            // Duration 0 is Toast.LENGTH_SHORT. Catching Throwable stops a failure, such as
            // running on a thread without a looper, from reaching the caller.
            Toast.makeText(this.context, this.message, 0).show();
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }
    }
}
