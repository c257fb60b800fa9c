package app.di;

import app.di2.DaggerAppComponentImpl;
import commerce.ProductModule;

/**
 * Component of the content feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerContentComponent {
    public final ProductModule productModule;
    public final ContentOptionsModule contentOptionsModule;
    public final CommonModule commonModule;
    public final ContentModule contentModule;
    public final ContentDataModule contentDataModule;
    public final DaggerAppComponentImpl coreComponent;

    public DaggerContentComponent(ProductModule productModule, ContentOptionsModule contentOptionsModule, CommonModule commonModule, ContentModule contentModule, ContentDataModule contentDataModule, DaggerAppComponentImpl coreComponent) {
        this.productModule = productModule;
        this.contentOptionsModule = contentOptionsModule;
        this.commonModule = commonModule;
        this.contentModule = contentModule;
        this.contentDataModule = contentDataModule;
        this.coreComponent = coreComponent;
    }
}
