package storage;

import android.content.Context;

import app.di.AppContainer;

/**
 * Keeps the user id the service reported for each signed-in service, by the service's row id.
 */
public final class UserStore {
    private static final String PREFERENCES = "user_store";

    private UserStore() {
    }

    /** Stores userId for the service; a null userId removes the stored one. */
    public static void save(long serviceId, String userId) {
        Context context = AppContainer.getInstance().context;
        if (context == null) {
            return;
        }
        String key = "user_id_" + serviceId;
        if (userId == null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(key).apply();
        } else {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, userId).apply();
        }
    }
}
