package injection;

import dagger.internal.Factory;

/** A factory of the DI graph (Dagger's {@link Factory}) under the name the app/di factories use. */
public interface InstanceFactory extends Factory<Object> {
}
