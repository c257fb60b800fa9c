package providers;

/** A provider of the DI graph under the name the app/di factories use. */
public interface InstanceProvider<T> extends app.provider.InstanceProvider<T> {
}
