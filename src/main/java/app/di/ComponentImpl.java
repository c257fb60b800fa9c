package app.di;

import android.content.Context;

import app.articles.ArticlesViewModel;
import app.articles.ArticlesViewModelFactory;
import app.comments.CommentsViewModel;
import app.comments.CommentsViewModelFactory;
import app.config.AppConfiguration;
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

import java.util.Objects;

/**
 * Builds providers over an AppComponent and maps each view model class to the factory that creates
 * it.
 */
public final class ComponentImpl implements ViewModelComponent {
    public ContextProvider contextProvider;
    public ContextServiceFactory contextServiceFactory;
    public ReaderModelProvider readerModelProvider;
    public ReaderViewModelFactory readerViewModelFactory;
    public SettingsProvider settingsProvider;
    public AppConfigurationProvider appConfigurationProvider;
    public PreferencesViewModelFactory preferencesViewModelFactory;
    public ServiceManagerProvider serviceManagerProvider;
    public CommentsViewModelFactory commentsFactory;
    public kt.c_2 factoryMap;
    public kt.d_2<PublicationsSearchFragment> searchFragmentProvider;

    /**
     * Order matters: each provider exists before the factory that takes it, and every factory
     * exists before the map is built.
     */
    public ComponentImpl(FeatureFlagsProvider featureFlagsProvider, AppComponent appComponent) {
        ContextProvider contextProvider = new ContextProvider(appComponent);
        this.contextProvider = contextProvider;
        this.contextServiceFactory = new ContextServiceFactory(featureFlagsProvider, contextProvider);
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
        // The 7 here matches the seven view model classes registered below; keep them in step when
        // adding one.
        kt.c_2.b_2 builder = new kt.c_2.b_2<>(7);
        builder.b(ContextViewModel.class, this.contextServiceFactory);
        // Tools, Menu and Articles use shared InstanceHolder factories instead of ones built in
        // this constructor.
        builder.b(ToolsViewModel.class, ToolsViewModelFactory.InstanceHolder.INSTANCE);
        builder.b(ReaderViewModel.class, this.readerViewModelFactory);
        builder.b(MenuViewModel.class, MenuViewModelFactory.InstanceHolder.INSTANCE);
        builder.b(PreferencesViewModel.class, this.preferencesViewModelFactory);
        builder.b(ArticlesViewModel.class, ArticlesViewModelFactory.InstanceHolder.INSTANCE);
        builder.b(CommentsViewModel.class, this.commentsFactory);
        kt.c_2 map = this.factoryMap = builder.a();
        // The search fragment provider is built from the finished map, so it must come last.
        this.searchFragmentProvider = kt.b_2.b(new ViewModelMapFactory(map));
    }

    /**
     * Each provider below asks the component on every get() and throws NullPointerException with
     * this message if the result is null.
     */
    public static final class ContextProvider implements kt.d_2 {
        public final AppComponent component;

        public ContextProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            Context context = this.component.getContext();
            Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
            return context;
        }
    }

    public static final class ReaderModelProvider implements kt.d_2 {
        public final AppComponent component;

        public ReaderModelProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            // The reader model source comes from getAccountManager().
            ReaderModelSource readerModelSource = this.component.getAccountManager();
            Objects.requireNonNull(readerModelSource, "Cannot return null from a non-@Nullable component method");
            return readerModelSource;
        }
    }

    public static final class SettingsProvider implements kt.d_2 {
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

    public static final class AppConfigurationProvider implements kt.d_2 {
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

    public static final class ServiceManagerProvider implements kt.d_2 {
        public final AppComponent component;

        public ServiceManagerProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            // The ServiceManager comes from getAppSettings(), not from getAppSettingsState().
            ServiceManager serviceManager = this.component.getAppSettings();
            Objects.requireNonNull(serviceManager, "Cannot return null from a non-@Nullable component method");
            return serviceManager;
        }
    }
}
