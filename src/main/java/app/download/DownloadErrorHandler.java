package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.dispatch.AppSettings;

public final class DownloadErrorHandler implements au.e_2 {
    public static final DownloadErrorHandler LOGGING = new DownloadErrorHandler(0);
    public static final DownloadErrorHandler RESETTING = new DownloadErrorHandler(1);
    /**
     * Kind 0 (LOGGING) takes the first branch; any other value takes the resetting branch.
     */
    public final int kind;

    public DownloadErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable;
        switch (this.kind) {
            case 0:
                throwable = (Throwable) obj;
                int state = DownloadService.state;
                i00.a_2.a_3 tree = i00.a_2.a;
                tree.o("DownloadService");
                tree.d(throwable);
                return;
            default:
                throwable = (Throwable) obj;
                // Clears the active flag before the throwable is passed on, so it is cleared even
                // if that call throws.
                AppSettings.active = false;
                i00.a_2.a(throwable);
                return;
        }
    }
}
