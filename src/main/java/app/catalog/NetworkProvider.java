/*
 * Dagger factory that builds a new NetworkService on every get() call. Each new instance receives
 * whatever reachability object the provider returns at that moment.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.net.NetworkService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkProvider implements Factory {
    public final Provider<ServiceReachability> provider;

    public NetworkProvider(Provider<ServiceReachability> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new NetworkService(this.provider.get());
    }
}
