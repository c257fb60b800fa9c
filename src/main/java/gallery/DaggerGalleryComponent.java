package gallery;

import app.di2.DaggerAppComponentImpl;

/**
 * Component of the gallery feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerGalleryComponent {
    public final DaggerAppComponentImpl coreComponent;

    public DaggerGalleryComponent(DaggerAppComponentImpl coreComponent) {
        this.coreComponent = coreComponent;
    }
}
