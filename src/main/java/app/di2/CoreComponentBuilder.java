package app.di2;

import app.di.AppCoreModule;
import app.di.ApplicationModule;
import app.di.CommonModule;
import app.di.SharingUseCaseMap;
import app.di.SupportModule;
import commerce.ProductModule;
import executors.ExecutorsModule;
import modules.ContextModule;
import storage.DataModule;

/**
 * Collects the modules of the core component. The application and core modules are required; a
 * module left null is filled with its default by the caller. trackingServiceMap holds the sharing
 * use cases by provider.
 */
public final class CoreComponentBuilder {
    public ApplicationModule applicationModule;
    public CommonModule commonModule;
    public DataModule dataModule;
    public ContextModule contextModule;
    public AppCoreModule appCoreModule;
    public SharingUseCaseMap trackingServiceMap;
    public SupportModule supportModule;
    public ExecutorsModule executorsModule;
    public ProductModule productModule;
}
