package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/** Where downloaded issues are stored and how much room is left there. */
public final class StorageInfo {

    /** True when issues go to external storage; then no internal-memory confirmation is asked. */
    public static boolean useExternalStorage = false;

    private StorageInfo() {
    }

    /**
     * Free bytes at {@code path}: all free bytes when {@code includeReserved} is true, otherwise
     * only those available to the app. 0 when the path cannot be read.
     */
    public static long getAvailableBytes(boolean includeReserved, String path) {
        try {
            StatFs stat = new StatFs(path);
            return includeReserved ? stat.getFreeBytes() : stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    /** The folder issues are stored in: external files folder when used, else internal files. */
    public static String getStoragePath(Context context) {
        File dir = null;
        if (useExternalStorage) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
