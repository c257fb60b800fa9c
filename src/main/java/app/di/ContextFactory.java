/*
 * Supplies the Context stored in ApplicationModule. get() delegates to the static provideContext,
 * which throws NullPointerException with the quoted message when that Context is null.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;

import java.util.Objects;

public final class ContextFactory implements Factory {
  public final ApplicationModule module;

  public ContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return provideContext(module);
  }

  public static Context provideContext(ApplicationModule instance) {
    Context context = instance.context;
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
