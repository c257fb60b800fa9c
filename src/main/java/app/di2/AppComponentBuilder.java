package app.di2;

import app.di.CommonModule;
import modules.ApiModule;
import modules.CacheModule;

/**
 * Collects what the component needs before it is built: the core component and the modules. A
 * module left null is filled with its default by the caller.
 */
public final class AppComponentBuilder {
    public DaggerAppComponentImpl coreComponent;
    public CommonModule commonModule;
    public CacheModule cacheModule;
    public ApiModule apiModule;
}
