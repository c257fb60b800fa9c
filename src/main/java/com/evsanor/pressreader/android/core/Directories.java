package com.evsanor.pressreader.android.core;

import java.io.File;

/** Named folders below the app's storage root (DataStorage). */
public final class Directories {
    private Directories() {
    }

    /**
     * The folder {@code name} below the storage root, created when missing. Before the storage
     * root is chosen, the name resolves against the process's working directory.
     */
    public static File getDirectory(String name) {
        File dir = new File(DataStorage.getRoot(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
