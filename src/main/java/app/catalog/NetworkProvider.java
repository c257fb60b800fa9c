package app.catalog;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.net.NetworkService;

import kt.d_2;
import wu.a_2;

public final class NetworkProvider implements d_2 {
    public final a_2<ServiceReachability> provider;

    public NetworkProvider(a_2<ServiceReachability> provider) {
        this.provider = provider;
    }

    /**
     * Each call creates a new NetworkService, so callers do not share one instance.
     */
    @Override
    public final Object get() {
        return new NetworkService(this.provider.get());
    }
}
