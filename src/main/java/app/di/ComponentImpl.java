/*
 * Builds a map from view-model classes to the providers that create them, and exposes it as a
 * single memoized view-model factory. The constructor wraps AppComponent getters in small Factory
 * adapters and feeds those adapters into the per-view-model factories. It then registers seven
 * entries in a MapProviderFactory and wraps a ViewModelMapFactory over that map with DoubleCheck.
 * The adapters query the component on every get and throw a NullPointerException if it returns
 * null, so a broken getter surfaces only when a view model is first created.
 */
package app.di;

import android.content.Context;

import app.articles.ArticlesViewModel;
import app.articles.ArticlesViewModelFactory;
import app.comments.CommentsViewModel;
import app.comments.CommentsViewModelFactory;
import config.AppConfiguration;
import app.config.SettingsStore;
import app.context.ContextViewModel;
import app.menu.MenuViewModel;
import app.menu.MenuViewModelFactory;
import app.preferences.PreferencesViewModel;
import app.preferences.PreferencesViewModelFactory;
import app.reader.ReaderViewModel;
import app.reader.ReaderViewModelFactory;
import app.tools.ToolsViewModel;
import app.tools.ToolsViewModelFactory;
import app.ui2.ReaderModelSource;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class ComponentImpl implements ViewModelComponent, RemoteConfigFlags {
    public ContextProvider contextProvider;
    public ContextServiceFactory contextServiceFactory;
    public ReaderModelProvider readerModelProvider;
    public ReaderViewModelFactory readerViewModelFactory;
    public SettingsProvider settingsProvider;
    public AppConfigurationProvider appConfigurationProvider;
    public PreferencesViewModelFactory preferencesViewModelFactory;
    public ServiceManagerProvider serviceManagerProvider;
    public CommentsViewModelFactory commentsFactory;
    public MapProviderFactory factoryMap;
    public Provider<ViewModelFactory> searchFragmentProvider;

    public ComponentImpl(ServiceModule serviceModule, AppComponent appComponent) {
        // Each adapter is stored in a field and also handed straight to the factory that needs it,
        // so the field and that factory share one instance.
        ContextProvider contextProvider = new ContextProvider(appComponent);
        this.contextProvider = contextProvider;
        // The ServiceModule argument is used only here, paired with the context adapter for
        // ContextViewModel.
        this.contextServiceFactory = new ContextServiceFactory(serviceModule, contextProvider);
        ReaderModelProvider readerModelProvider = new ReaderModelProvider(appComponent);
        this.readerModelProvider = readerModelProvider;
        this.readerViewModelFactory = new ReaderViewModelFactory(readerModelProvider);
        SettingsProvider settingsProvider = new SettingsProvider(appComponent);
        this.settingsProvider = settingsProvider;
        AppConfigurationProvider appConfigurationProvider = new AppConfigurationProvider(appComponent);
        this.appConfigurationProvider = appConfigurationProvider;
        this.preferencesViewModelFactory = new PreferencesViewModelFactory(settingsProvider, appConfigurationProvider);
        ServiceManagerProvider serviceManagerProvider = new ServiceManagerProvider(appComponent);
        this.serviceManagerProvider = serviceManagerProvider;
        this.commentsFactory = new CommentsViewModelFactory(serviceManagerProvider);
        // The size hint 7 equals the number of put calls that follow.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(7);
        builder.put(ContextViewModel.class, this.contextServiceFactory);
        // Tools, Menu and Articles take no inputs from this component, so their entries are shared
        // InstanceHolder singletons rather than factories built here.
        builder.put(ToolsViewModel.class, ToolsViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(ReaderViewModel.class, this.readerViewModelFactory);
        builder.put(MenuViewModel.class, MenuViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(PreferencesViewModel.class, this.preferencesViewModelFactory);
        builder.put(ArticlesViewModel.class, ArticlesViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(CommentsViewModel.class, this.commentsFactory);
        // The same map is kept in factoryMap and passed on, so the field and the
        // ViewModelMapFactory refer to one object.
        MapProviderFactory map = this.factoryMap = builder.build();
        // DoubleCheck.provider memoizes: the first get builds the ViewModelMapFactory result, and
        // every later get returns that same object.
        this.searchFragmentProvider = DoubleCheck.provider(new ViewModelMapFactory(map));
    }

    /** The view-model factory provider: searchFragmentProvider, which gives a ViewModelFactory. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Provider<androidx.lifecycle.ViewModelProvider.Factory> getViewModelFactoryProvider() {
        // The raw cast skips generic checks, so callers receive whatever ViewModelMapFactory
        // produced, typed as an androidx ViewModelProvider.Factory.
        return (Provider) this.searchFragmentProvider;
    }

    /**
     * Adapts getContext to a Factory; each get asks the component again, so nothing is cached at
     * this level.
     */
    public static final class ContextProvider implements Factory {
        public final AppComponent component;

        public ContextProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            Context context = this.component.getContext();
            // Turns a null from the component into an immediate NullPointerException with this
            // message, instead of letting it reach a view-model factory.
            Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
            return context;
        }
    }

    /**
     * Same adapter shape for getAccountManager, whose ReaderModelSource feeds
     * ReaderViewModelFactory.
     */
    public static final class ReaderModelProvider implements Factory {
        public final AppComponent component;

        public ReaderModelProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            ReaderModelSource readerModelSource = this.component.getAccountManager();
            Objects.requireNonNull(readerModelSource, "Cannot return null from a non-@Nullable component method");
            return readerModelSource;
        }
    }

    /**
     * Adapter for getSettingsStore; it is the first input of PreferencesViewModelFactory.
     */
    public static final class SettingsProvider implements Factory {
        public final AppComponent component;

        public SettingsProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            SettingsStore settingsStore = this.component.getSettingsStore();
            Objects.requireNonNull(settingsStore, "Cannot return null from a non-@Nullable component method");
            return settingsStore;
        }
    }

    /**
     * Adapter for getAppConfiguration; it is the second input of PreferencesViewModelFactory.
     */
    public static final class AppConfigurationProvider implements Factory {
        public final AppComponent component;

        public AppConfigurationProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            AppConfiguration appConfiguration = this.component.getAppConfiguration();
            Objects.requireNonNull(appConfiguration, "Cannot return null from a non-@Nullable component method");
            return appConfiguration;
        }
    }

    /**
     * Adapter for getAppSettings, which yields the ServiceManager given to
     * CommentsViewModelFactory.
     */
    public static final class ServiceManagerProvider implements Factory {
        public final AppComponent component;

        public ServiceManagerProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            ServiceManager serviceManager = this.component.getAppSettings();
            Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable component method");
            return serviceManager;
        }
    }
}
