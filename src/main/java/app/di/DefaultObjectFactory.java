/*
 * Returns a new DefaultObject on every get(). The module is only null-checked and plays no part in
 * building the object.
 */
package app.di;

import app.util.DefaultObject;

import dagger.internal.Factory;

import java.util.Objects;

public final class DefaultObjectFactory implements Factory {
  public final ApplicationModule module;

  public DefaultObjectFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    Objects.requireNonNull(module);
    return new DefaultObject();
  }
}
