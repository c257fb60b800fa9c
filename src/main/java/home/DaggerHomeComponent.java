package home;

import app.di.CommonModule;
import app.di2.DaggerAppComponentImpl;

/**
 * Component of the home screen feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerHomeComponent {
    public final CommonModule commonModule;
    public final DaggerAppComponentImpl coreComponent;

    public DaggerHomeComponent(CommonModule commonModule, DaggerAppComponentImpl coreComponent) {
        this.commonModule = commonModule;
        this.coreComponent = coreComponent;
    }
}
