package commerce;

/**
 * Module for products, used by the core and content components. It has no state.
 */
public final class ProductModule {
}
