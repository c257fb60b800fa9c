/*
 * A Dagger factory that builds an ArticleSharingHelper from a reader launcher, a catalog manager
 * and an analytics tracker, each taken from its provider when get() is called.
 */
package app.di3;

import analytics.AnalyticsTracker;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LauncherFactory implements Factory {
    public final Provider<ReaderLauncher> launcherProvider;
    public final Provider<CatalogManager> repositoryProvider;
    public final Provider<AnalyticsTracker> analyticsProvider;

    /**
     * @param launcherProvider provider of the reader launcher
     * @param repositoryProvider provider of the data repository
     * @param analyticsProvider provider of the analytics tracker
     */
    public LauncherFactory(Provider<ReaderLauncher> launcherProvider,
                           Provider<CatalogManager> repositoryProvider,
                           Provider<AnalyticsTracker> analyticsProvider) {
        this.launcherProvider = launcherProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so each get() builds a new helper. The providers are asked in
        // launcher, catalog, analytics order, matching the constructor's parameters.
        return new ArticleSharingHelper(
                launcherProvider.get(),
                repositoryProvider.get(),
                analyticsProvider.get()
        );
    }
}
