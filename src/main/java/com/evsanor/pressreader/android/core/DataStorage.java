package com.evsanor.pressreader.android.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import common.MediaStateReceiver;

/**
 * Where the app keeps its files. AppContainer hands over the application context and the media
 * receiver before calling initialize(); the receiver calls initialize() again whenever external
 * storage is mounted or unmounted, so the root follows the storage that is available.
 */
public final class DataStorage {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static MediaStateReceiver mediaReceiver;

    public static String appName;

    private static volatile File root;

    private DataStorage() {
    }

    /**
     * Chooses the storage root: the app's directory on external storage while it is mounted,
     * otherwise the app's internal files directory. The directory is created if missing. Does
     * nothing before a context has been set.
     */
    public static synchronized void initialize() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = ctx.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        root = dir;
    }

    /**
     * The storage root chosen by the last initialize(), or null before the first one.
     */
    public static File getRoot() {
        return root;
    }
}
