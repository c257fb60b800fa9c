package search;

import app.di2.DaggerAppComponentImpl;

/**
 * Component of the search feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerSearchComponent {
    public final DaggerAppComponentImpl coreComponent;

    public DaggerSearchComponent(DaggerAppComponentImpl coreComponent) {
        this.coreComponent = coreComponent;
    }
}
