package app.crash;

import config.AppConfiguration;
import kt.d_2;
import wu.a_2;

public final class ServiceProviderFactory implements d_2 {
    public final a_2<AppConfiguration> provider;

    /**
     * Each get() builds a new CrashReporter from the provider's current configuration, so no
     * instance is cached or shared.
     */
    public ServiceProviderFactory(a_2<AppConfiguration> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new CrashReporter(this.provider.get());
    }
}
