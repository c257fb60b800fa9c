package app.userprofile;

/**
 * The service behind the user's profile (AppComponent.getProfileService()).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class ProfileService {
}
