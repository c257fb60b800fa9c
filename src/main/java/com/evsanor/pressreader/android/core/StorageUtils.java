package com.evsanor.pressreader.android.core;

import java.io.File;

/** Files below the app's storage root. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The folder at the relative path below the storage root, created when missing. */
    public static File getFile(String path) {
        return Directories.getDirectory(path);
    }
}
