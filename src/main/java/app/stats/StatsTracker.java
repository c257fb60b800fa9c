package app.stats;

/**
 * The app's usage statistics tracker (AppComponent.getStatsTracker()).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class StatsTracker {
}
