package app.dialogs;

/** Told that a connection error dialog has shown (ConnectionErrorDialog's shownCallback). */
public interface ErrorDialogListener {
    void onErrorDialogShown();
}
