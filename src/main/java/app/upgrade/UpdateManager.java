package app.upgrade;

/**
 * Manages app updates for the parent component (AppComponent.getUpdateManager()); unlike
 * app.ui2.UpdateManager it is not bound to an activity.
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class UpdateManager {
}
