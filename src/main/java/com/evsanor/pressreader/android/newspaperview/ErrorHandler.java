/*
 * Provides two shared consumers chosen by flag. ERROR_LOGGER (0) logs the received Throwable
 * through Log2; FLAG_RESET (1) ignores the value and clears TaskState.running.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Consumer;

import logging.Log2;
import tasks.TaskState;

public final class ErrorHandler implements Consumer {
    public static final ErrorHandler ERROR_LOGGER = new ErrorHandler(0);
    public static final ErrorHandler FLAG_RESET = new ErrorHandler(1);
    public final int flag;

    public ErrorHandler(int flag) {
        this.flag = flag;
    }

    @Override
    public final void accept(Object value) {
        switch (flag) {
            case 0:
                Log2.error((Throwable) value);
                return;
            // Any flag other than 0 takes this reset path, not only 1.
            default:
                TaskState.running = false;
                return;
        }
    }
}
