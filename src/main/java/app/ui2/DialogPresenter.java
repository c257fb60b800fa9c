package app.ui2;

/** What a screen hears back from the dialogs shown on its behalf. */
public final class DialogPresenter {

    private DialogPresenter() {
    }

    /** Told when a dialog has been dismissed or cancelled. */
    public interface DismissListener {
        void onDismissed();
    }
}
