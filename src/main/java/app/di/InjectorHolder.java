package app.di;

import app.di2.DaggerAppComponentImpl;

/**
 * Holds the component that injects objects which build themselves (VersionTracker). It is the
 * core component; AppInitializer sets it, null before.
 */
public final class InjectorHolder {
    public static DaggerAppComponentImpl appInjector;

    private InjectorHolder() {
    }
}
