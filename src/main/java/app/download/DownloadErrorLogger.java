package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

public final class DownloadErrorLogger implements au.e_2 {
    public static final DownloadErrorLogger INSTANCE = new DownloadErrorLogger();

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException unless obj is a Throwable.
        Throwable throwable = (Throwable) obj;
        int state = DownloadService.state;
        i00.a_2.a_3 tree = i00.a_2.a;
        tree.o("DownloadService");
        tree.d(throwable);
    }
}
