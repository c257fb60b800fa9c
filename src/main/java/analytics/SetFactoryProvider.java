/*
 * Dagger factory that builds a new AnalyticsTracker on every get call from the TrackerDelegate set
 * its provider supplies at that moment.
 */
package analytics;

import java.util.Set;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetFactoryProvider implements Factory {
    public final Provider<Set<TrackerDelegate>> setProvider;

    public SetFactoryProvider(Provider<Set<TrackerDelegate>> provider) {
        this.setProvider = provider;
    }

    @Override
    public final Object get() {
        Set<TrackerDelegate> set = this.setProvider.get();
        return new AnalyticsTracker(set);
    }
}
