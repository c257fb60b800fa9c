package app.provider;

import javax.inject.Provider;

/** A provider of the DI graph under the name the ui2 factories use: javax.inject's {@link Provider}. */
public interface InstanceProvider<T> extends Provider<T> {
}
