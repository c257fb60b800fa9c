package app.di;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * What RemoteConfigProvider.cachedProvider holds: the view-model component, read by screens that
 * build their view models from its factory.
 */
public interface RemoteConfigFlags {
    /** Gives the factory that creates the component's view models. */
    Provider<ViewModelProvider.Factory> getViewModelFactoryProvider();
}
