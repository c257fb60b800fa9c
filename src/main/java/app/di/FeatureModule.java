package app.di;

/** The module the feature factories (Braze, ...) belong to; it holds nothing of its own. */
public final class FeatureModule {
}
