/*
 * Creates a new PublicationsSearchViewModel on every get, after a null check on the SearchModule;
 * the module is not used otherwise.
 */
package app.di;

import app.search.PublicationsSearchViewModel;

import dagger.internal.Factory;

import java.util.Objects;

public final class DefaultSettingsFactory implements Factory {
    public final SearchModule module;

    public DefaultSettingsFactory(SearchModule searchModule) {
        this.module = searchModule;
    }

    @Override
    public final Object get() {
        Objects.requireNonNull(this.module);
        return new PublicationsSearchViewModel();
    }
}
