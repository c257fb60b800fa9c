package app.config;

import java.io.File;

/**
 * The app's file storage as the DI graph hands it to the database helper and the service manager
 * (ManagerFactory, DataServiceFactory): the root directory DataStorage chose.
 */
public final class Storage {

    public final File root;

    public Storage(File root) {
        this.root = root;
    }
}
