package app.updates;

/**
 * Checks for a newer version of the app (AppComponent.getUpdateChecker()).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class UpdateChecker {
}
