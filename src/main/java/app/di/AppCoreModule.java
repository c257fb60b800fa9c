package app.di;

import refs.ReferenceHolder;

/**
 * Core module that carries the two reference holders the initializer creates.
 */
public final class AppCoreModule {
    public final ReferenceHolder firstHolder;
    public final ReferenceHolder secondHolder;

    public AppCoreModule(ReferenceHolder firstHolder, ReferenceHolder secondHolder) {
        this.firstHolder = firstHolder;
        this.secondHolder = secondHolder;
    }
}
