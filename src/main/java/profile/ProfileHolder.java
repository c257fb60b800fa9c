package profile;

/**
 * Holds the user's profile (AppComponent.getProfileHolder()).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class ProfileHolder {
}
