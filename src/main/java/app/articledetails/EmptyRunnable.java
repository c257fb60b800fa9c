package app.articledetails;

/**
 * One shared instance serves every caller that needs a do-nothing action.
 */
public final class EmptyRunnable implements io.reactivex.functions.Action {
    public static final EmptyRunnable instance = new EmptyRunnable();

    @Override
    public void run() {
        // Only reads the popup's static field; nothing else happens here.
        int ignored = SmartPopup.defaultValue;
    }
}
