/*
 * On an uncaught exception, installs the handler it was given as the process default, logs the
 * throwable, and then passes it to the thread's group.
 */
package app.di;

import java.util.Objects;

import timber.log.Timber;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Done first, so any later uncaught exception goes to the wrapped handler rather than back
        // to this one.
        Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
        Timber.e(throwable, "UncaughtException", new Object[0]);
        try {
            ThreadGroup threadGroup = thread.getThreadGroup();
            // A terminated thread has a null group; requireNonNull then throws, and the catch
            // below only logs.
            Objects.requireNonNull(threadGroup);
            // ThreadGroup.uncaughtException ends at the default handler when one is set, so the
            // handler just installed still receives the crash.
            threadGroup.uncaughtException(thread, throwable);
        } catch (Exception e) {
            Timber.e(e, "UncaughtException", new Object[0]);
        }
    }
}
