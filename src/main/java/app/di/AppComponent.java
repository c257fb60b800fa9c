/*
 * Declares the app-wide set of shared objects as getter methods, each marked @NotNull.
 * ComponentImpl's adapter classes call getContext, getAccountManager, getSettingsStore,
 * getAppConfiguration and getAppSettings. ModuleComponent's adapter calls getCatalogRepository.
 * Each of those callers passes the result through Objects.requireNonNull, so an implementation
 * that returns null fails at the point of use. ArticleViewComponent extends this interface, so
 * anything implementing it must supply every getter here as well.
 */
package app.di;

import android.content.Context;

import analytics.AnalyticsTracker;

import app.account.ServiceAuthManager;
import app.account.books.ExternalAccountManager;
import app.account.books.ServiceCache;
import app.catalog.CatalogCache;
import app.catalog.CatalogRepository;
import navigation.AppComponentProvider;
import config.AppConfiguration;
import config.Settings;
import app.config.SettingsStore;
import app.data.DataStore;
import app.dispatch.AppSettings;
import downloads.DownloadManager;
import app.files.FileManager;
import images.ImageLoader;
import app.state.AutoTranslationManager;
import app.stats.StatsTracker;
import app.catalog.TrialEligibilityRepository;
import app.ui2.DatabaseHelper;
import app.ui2.ReaderModelSource;
import app.ui2.ReaderState;
import app.updates.UpdateChecker;
import app.upgrade.UpdateManager;
import app.userprofile.ProfileService;

import profile.ProfileHolder;

import com.evsanor.pressreader.android.core.ServiceManager;

import org.jetbrains.annotations.NotNull;

public interface AppComponent {
    @NotNull
    ProfileService getProfileService();

    @NotNull
    ProfileHolder getProfileHolder();

    @NotNull
    Context getContext();

    @NotNull
    FileManager getFileManager();

    @NotNull
    Settings getSettings();

    @NotNull
    SettingsStore getSettingsStore();

    @NotNull
    UpdateManager getUpdateManager();

    @NotNull
    ExternalAccountManager getExternalAccountManager();

    @NotNull
    DataStore getDataStore();

    @NotNull
    AutoTranslationManager getAutoTranslationManager();

    @NotNull
    DatabaseHelper getDatabaseHelper();

    /**
     * Read by ModuleComponent.CatalogRepositoryProvider, whose result goes into
     * PublicationsRepositoryFactory.
     */
    @NotNull
    CatalogRepository getCatalogRepository();

    /**
     * Supplies the ServiceManager. ComponentImpl.ServiceManagerProvider reads it here and hands it
     * to CommentsViewModelFactory.
     */
    @NotNull
    ServiceManager getAppSettings();

    @NotNull
    StatsTracker getStatsTracker();

    @NotNull
    TrialEligibilityRepository getTrialEligibilityRepository();

    @NotNull
    ServiceAuthManager getNetworkClient();

    /**
     * Supplies the ReaderModelSource that ComponentImpl.ReaderModelProvider passes to
     * ReaderViewModelFactory.
     */
    @NotNull
    ReaderModelSource getAccountManager();

    @NotNull
    AppSettings getAppSettingsState();

    @NotNull
    CatalogCache getCatalogCache();

    @NotNull
    AnalyticsTracker getAnalytics();

    @NotNull
    DownloadManager getDownloadManager();

    @NotNull
    UpdateChecker getUpdateChecker();

    @NotNull
    AppComponentProvider getComponentProvider();

    @NotNull
    ImageLoader getImageLoader();

    @NotNull
    ServiceCache getServiceCache();

    @NotNull
    AppConfiguration getAppConfiguration();

    @NotNull
    ReaderState getReaderState();
}
