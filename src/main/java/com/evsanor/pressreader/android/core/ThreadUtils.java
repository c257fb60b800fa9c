/*
 * Supplies a thread factory that names each new thread after one fixed pool name plus a running
 * number, so a pool's threads can be told apart.
 */
package com.evsanor.pressreader.android.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread helpers.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Makes threads named after their pool, e.g. "PageSliderController-1", "PageSliderController-2".
     */
    public static final class NamedThreadFactory implements ThreadFactory {
        private final String name;
        /**
         * Starts at 0, and incrementAndGet makes the first thread end in "-1"; being atomic, it
         * keeps concurrent newThread calls from getting the same number.
         */
        private final AtomicInteger count = new AtomicInteger();

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, name + "-" + count.incrementAndGet());
        }
    }
}
