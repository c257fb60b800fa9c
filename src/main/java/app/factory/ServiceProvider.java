/*
 * Supplies a new ServiceImpl on every get call, built from the Settings, Context and Gson that the
 * three suppliers return at that moment. Nothing is cached, so each call builds a fresh instance.
 */
package app.factory;

import android.content.Context;

import com.google.gson.Gson;

import config.Settings;

import inject.Provider;

import supply.Supplier;

public final class ServiceProvider implements Provider {

    public final Supplier<Settings> serviceProvider;
    public final Supplier<Context> contextProvider;
    public final Supplier<Gson> gsonProvider;

    public ServiceProvider(Supplier<Settings> serviceProvider, Supplier<Context> contextProvider,
            Supplier<Gson> gsonProvider) {
        this.serviceProvider = serviceProvider;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        return new ServiceImpl(serviceProvider.get(), contextProvider.get(), gsonProvider.get());
    }
}
