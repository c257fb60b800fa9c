package app.factory;

import dagger.internal.Factory;

/** A factory of the DI graph under the name the ui2 factories use: Dagger's {@link Factory}. */
public interface InstanceFactory<T> extends Factory<T> {
}
