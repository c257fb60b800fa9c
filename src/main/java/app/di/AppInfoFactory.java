/*
 * Builds an AppInfo from the global ServiceLocator's AppConfiguration, not from the module, which
 * is only null-checked. The user's server setting chooses the host.
 */
package app.di;

import config.AppConfiguration;
import app.info.AppInfo;

import dagger.internal.Factory;

import java.util.Objects;

public final class AppInfoFactory implements Factory {
  public final ApplicationModule module;

  public AppInfoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    Objects.requireNonNull(module);
    AppConfiguration configuration = ServiceLocator.getInstance().appConfiguration;
    // When useAlternateHost is true, host is alternateHost while defaultHost stays
    // configuration.host, so the two differ. When it is false, both hold configuration.host.
    String host = ServiceLocator.getInstance().getUserSettings().serverSettings.useAlternateHost
        ? configuration.alternateHost
        : configuration.host;
    String defaultHost = configuration.host;
    String applicationId = configuration.applicationId;
    String clientName = configuration.clientName;
    String clientVersion = configuration.clientVersion;
    String brandName = configuration.brandName;
    String channel = configuration.channel;
    String platform = configuration.platform;
    int versionCode = configuration.getVersionCode();
    return new AppInfo(host, defaultHost, applicationId, clientName, clientVersion, brandName, channel, platform,
        versionCode);
  }
}
