package reader;

import app.di2.DaggerAppComponentImpl;

/**
 * Component of the reader feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerReaderComponent {
    public final DaggerAppComponentImpl coreComponent;

    public DaggerReaderComponent(DaggerAppComponentImpl coreComponent) {
        this.coreComponent = coreComponent;
    }
}
