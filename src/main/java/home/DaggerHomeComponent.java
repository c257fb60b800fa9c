package home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import app.di.AppContainer;
import app.di.CommonModule;
import app.di.ViewModelFactory;
import app.di2.DaggerAppComponentImpl;
import app.hub.HomeViewModel;

/**
 * Component of the home screen feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerHomeComponent {
    public final CommonModule commonModule;
    public final DaggerAppComponentImpl coreComponent;
    /** The factory of the home screen's view models (HomeViewModel over the app container). */
    public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public DaggerHomeComponent(CommonModule commonModule, DaggerAppComponentImpl coreComponent) {
        this.commonModule = commonModule;
        this.coreComponent = coreComponent;
        Map<Class<? extends ViewModel>, Provider<ViewModel>> providers = new HashMap<>();
        providers.put(HomeViewModel.class, () -> new HomeViewModel(AppContainer.getInstance()));
        ViewModelProvider.Factory factory = new ViewModelFactory(providers);
        this.viewModelFactoryProvider = () -> factory;
    }
}
