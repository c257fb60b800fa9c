package app.utils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Actions that wait for an event: each is queued under the class of the event it waits for and
 * runs, at most once and in the order queued, when run(eventClass) is called for that class.
 * Not thread-safe; use it from one thread (the main thread).
 */
public final class DeferredActions {
    /** The waiting actions of each event class. */
    public final Map<Class<?>, ArrayDeque<Runnable>> queues = new HashMap<>();

    /** Queues action until an event of eventClass arrives. */
    public void add(Class<?> eventClass, Runnable action) {
        ArrayDeque<Runnable> queue = queues.get(eventClass);
        if (queue == null) {
            queue = new ArrayDeque<>();
            queues.put(eventClass, queue);
        }
        queue.add(action);
    }

    /** Queues action until the user signs in (an app.account.AuthorizationEvent arrives). */
    public void add(Runnable action) {
        add(app.account.AuthorizationEvent.class, action);
    }

    /** Runs and removes the actions waiting for eventClass, oldest first. */
    public void run(Class<?> eventClass) {
        ArrayDeque<Runnable> queue = queues.get(eventClass);
        if (queue == null) {
            return;
        }
        // Each action is popped before it runs, so it runs at most once.
        while (!queue.isEmpty()) {
            queue.pop().run();
        }
    }

    /** Drops the actions waiting for eventClass without running them. */
    public void remove(Class<?> eventClass) {
        queues.remove(eventClass);
    }

    /** Drops every waiting action. */
    public void clear() {
        queues.clear();
    }
}
