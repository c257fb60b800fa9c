package app.files;

/**
 * The app's file manager (AppComponent.getFileManager(); also bound by
 * app.billing.ObjectFactory).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class FileManager {
}
