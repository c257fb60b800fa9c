package app.di;

import app.di2.DaggerAppComponentImpl;

/**
 * Component of the service feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerServiceComponent {
    public final ServiceModule serviceModule;
    public final DaggerAppComponentImpl coreComponent;

    public DaggerServiceComponent(ServiceModule serviceModule, DaggerAppComponentImpl coreComponent) {
        this.serviceModule = serviceModule;
        this.coreComponent = coreComponent;
    }
}
