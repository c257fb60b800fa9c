package app.di;

import ib.yc_2;

import pb.a2_2;
import pb.x1_2;
import pb.z1_2;

/**
 * zza() looks the value up again on every call. It neither reads nor writes cachedProvider.
 */
public final class RemoteConfigProvider implements x1_2 {
  public static RemoteConfigFlags cachedProvider;

  /** The core component (set at start), as the comments dialog reads its view models from it. */
  public static app.di.ComponentBase component;

  public static final RemoteConfigProvider INSTANCE = new RemoteConfigProvider();

  @Override
  public Object zza() {
    z1_2 defaults = a2_2.c;
    return yc_2.c.zza().y();
  }
}
