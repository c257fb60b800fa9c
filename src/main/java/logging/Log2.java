package logging;

import timber.log.Timber;

/**
 * The app's logging facade over Timber; every call goes to the planted Timber trees. The static
 * methods log at once. {@link #sink} (the same writer as logger, LOGGER, DEFAULT and Forest) also
 * takes a tag, which applies to the next line logged on the same thread.
 */
public final class Log2 {

    public static final Logger LOGGER = Logger.DEFAULT;
    public static final Logger logger = LOGGER;
    public static final Logger Forest = LOGGER;
    public static final LogSink sink = LOGGER;
    public static final LogSink DEFAULT = LOGGER;

    private Log2() {
    }

    /**
     * Adds a tree that receives every later log call.
     */
    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    /**
     * Tags the next line logged on this thread, and returns the writer so the line can follow.
     */
    public static LogSink tag(String tag) {
        Timber.tag(tag);
        return sink;
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void d(Throwable t) {
        Timber.d(t);
    }

    public static void e(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void log(Throwable t) {
        Timber.e(t);
    }

    /** Logs one debug line (under the tag set just before, if any). */
    public static void log(String message) {
        Timber.d(message);
    }

    /**
     * Logs one line under the given tag.
     */
    public static void log(String tag, String message) {
        Timber.tag(tag);
        Timber.i(message);
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void report(Throwable t) {
        Timber.e(t);
    }

    public static void warning(Throwable t) {
        Timber.w(t);
    }

    /**
     * Logs a failure that is known only by its description, with no throwable to go with it.
     */
    public static void catchException(String message) {
        Timber.e(message);
    }

    /**
     * A log writer. tag, withTag and begin name the next line written on the same thread.
     */
    public static class LogSink {

        LogSink() {
        }

        public LogSink tag(String tag) {
            Timber.tag(tag);
            return this;
        }

        public LogSink withTag(String tag) {
            return tag(tag);
        }

        public LogSink setTag(String tag) {
            return tag(tag);
        }

        /**
         * Starts an entry: the title tags the message that follows.
         */
        public void begin(String title) {
            Timber.tag(title);
        }

        public void message(String message) {
            Timber.d(message);
        }

        public void d(String message) {
            Timber.d(message);
        }

        public void d(Throwable t) {
            Timber.d(t);
        }

        public void debug(String message) {
            Timber.d(message);
        }

        public void debug(Throwable t) {
            Timber.d(t);
        }

        public void info(String message) {
            Timber.i(message);
        }

        public void log(String message, Object... args) {
            Timber.i(message, args);
        }

        public void log(Throwable t) {
            Timber.e(t);
        }

        public void error(String message) {
            Timber.e(message);
        }

        public void error(Throwable t) {
            Timber.e(t);
        }

        public void error(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        public void logError(Throwable t) {
            Timber.e(t);
        }

        public void logException(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        public void exception(Throwable t) {
            Timber.e(t);
        }

        public void report(Throwable t) {
            Timber.e(t);
        }
    }

    /**
     * The shared writer's type; {@link #DEFAULT} is the one instance.
     */
    public static final class Logger extends LogSink {

        public static final Logger DEFAULT = new Logger();

        private Logger() {
        }
    }
}
