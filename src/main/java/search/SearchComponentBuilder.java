package search;

import app.di2.DaggerAppComponentImpl;

/**
 * Collects what the component needs before it is built: the core component and the modules. A
 * module left null is filled with its default by the caller.
 */
public final class SearchComponentBuilder {
    public DaggerAppComponentImpl coreComponent;
}
