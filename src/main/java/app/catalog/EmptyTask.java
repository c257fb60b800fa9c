package app.catalog;

import io.reactivex.functions.Action;

/**
 * Shared singleton. run() has no other effect, so running it repeatedly is harmless.
 */
public final class EmptyTask implements Action {
    public static final EmptyTask INSTANCE = new EmptyTask();

    @Override
    public final void run() {
        // Only reads the static field, which makes sure PendingWork is initialized.
        byte[] bArr = PendingWork.buffer;
    }
}
