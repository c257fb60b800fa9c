package app.di;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/** The component that builds the app's view models (ComponentImpl). */
public interface ViewModelComponent {
    /** Gives the factory that creates the component's view models. */
    Provider<ViewModelProvider.Factory> getViewModelFactoryProvider();
}
