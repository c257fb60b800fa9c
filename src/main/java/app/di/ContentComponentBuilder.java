package app.di;

import app.di2.DaggerAppComponentImpl;
import commerce.ProductModule;

/**
 * Collects what the component needs before it is built: the core component and the modules. A
 * module left null is filled with its default by the caller.
 */
public final class ContentComponentBuilder {
    public DaggerAppComponentImpl coreComponent;
    public ProductModule productModule;
    public CommonModule commonModule;
    public ContentModule contentModule;
    public ContentDataModule contentDataModule;
}
