package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the Handler of the main thread. AppContainer sets {@link #handler} once at start-up;
 * get() creates it on the main looper if that has not happened yet.
 */
public final class MainHandler {

    public static volatile Handler handler;

    private MainHandler() {
    }

    public static Handler get() {
        Handler h = handler;
        if (h == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                h = handler;
            }
        }
        return h;
    }

    public static Handler getInstance() {
        return get();
    }
}
