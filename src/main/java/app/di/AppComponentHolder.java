package app.di;

import app.di2.DaggerAppComponentImpl;

/**
 * Holds the core component. AppInitializer stores it here before it builds any feature component,
 * and every feature builder reads it from here; null before that.
 */
public final class AppComponentHolder {
    public static DaggerAppComponentImpl holder;

    private AppComponentHolder() {
    }
}
