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

    /** The reader's PDF engine, made once on first use. */
    public final javax.inject.Provider<ep.c_2> pdfEngineProvider = dagger.internal.DoubleCheck.provider(ep.c_2::new);

    /** The component the reader's shared services come from (the core component). */
    public DaggerAppComponentImpl getDependencies() {
        return coreComponent;
    }
}
