package com.evsanor.pressreader.android.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/** Runs app tasks one after another on a background thread. */
public final class BackgroundTasks {
    public static final BackgroundTasks instance = new BackgroundTasks();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** A unit of background work; a failure is logged and does not stop later tasks. */
    public abstract static class Task implements Runnable {
    }

    public void execute(Task task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Timber.e(e);
            }
        });
    }
}
