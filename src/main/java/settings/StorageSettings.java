package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's answer to the question whether downloads may use the internal memory (asked when no
 * external storage is used).
 */
public final class StorageSettings {

    private static final String PREFS_NAME = "storage_settings";
    private static final String KEY_INTERNAL_MEMORY_CONFIRMED = "internal_memory_confirmed";

    private final SharedPreferences prefs;

    public StorageSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True once the user has answered the question, whatever the answer. */
    public boolean isInternalMemoryConfirmed() {
        return prefs.contains(KEY_INTERNAL_MEMORY_CONFIRMED);
    }

    /** Whether the user allowed the internal memory; false until answered. */
    public boolean isAccepted() {
        return prefs.getBoolean(KEY_INTERNAL_MEMORY_CONFIRMED, false);
    }

    /** Stores the user's answer. */
    public void setAccepted(boolean accepted) {
        prefs.edit().putBoolean(KEY_INTERNAL_MEMORY_CONFIRMED, accepted).apply();
    }
}
