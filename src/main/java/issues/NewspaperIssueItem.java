package issues;

import com.evsanor.pressreader.android.core.ProfileTracker;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.AppContainer;
import app.dispatch.AppSettings;
import app.dispatch.IssueItem;
import app.download.DownloadErrorLogger;
import article.media.Issue;
import bus.EventBus;
import files.FileUtils;
import handlers.MainHandler;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * An issue of a catalog title that the server delivered to the library when it was ordered. Its
 * content is the issue's page archive on the server (page images, the page layout, the words of
 * each page and the article texts), which the download keeps in the item's folder as its
 * {@link #primaryArchive}. Listeners hear the download's progress; the download-state notifier
 * (ProfileTracker) and the library's DownloadEvent tell every screen when the state changes.
 */
public class NewspaperIssueItem extends IssueItem {
    private static final int FLAG_ENQUEUED = 2;
    private static final int FLAG_CACHED = 0x1000;

    /** Where the server keeps the issue's page archive. */
    public final String contentUrl;
    private Disposable download;

    public NewspaperIssueItem(String cid, Date issueDate, Service service, String title, int pageCount, String contentUrl, File folder) {
        this.cid = cid;
        this.issueDate = issueDate;
        this.issueId = cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate);
        this.serviceName = service != null ? service.getName() : null;
        this.title = title;
        this.cachedPageCount = pageCount;
        this.contentUrl = contentUrl;
        this.storagePath = folder.getPath();
        this.type = CatalogSection.Type.Newspaper;
        this.enabled = true;
    }

    /** The issue's page images come from its archive, not from an address of their own. */
    @Override
    public String getDisplayFormat(int pageNumber) {
        return null;
    }

    @Override
    public Issue getItemInstance() {
        Issue issue = new Issue(issueId, title);
        issue.date = issueDate;
        issue.issueItem = this;
        return issue;
    }

    @Override
    public void setCached(boolean isCached) {
        int flags;
        do {
            flags = flagBits.get();
        } while (!flagBits.compareAndSet(flags, isCached ? flags | FLAG_CACHED : flags & ~FLAG_CACHED));
        if (!isCached) {
            primaryArchive = null;
            downloadProgress = 0;
        }
    }

    /**
     * Starts downloading the page archive unless the issue is downloaded or already downloading;
     * a paused issue starts only when forced.
     */
    @Override
    public synchronized void enqueueDownload(boolean force) {
        if (isDownloaded() || (download != null && !download.isDisposed()) || (paused && !force)) {
            return;
        }
        paused = false;
        cancelled = false;
        flagBits.set(flagBits.get() | FLAG_ENQUEUED);
        changed();
        download = Completable.fromAction(this::fetch).subscribeOn(Schedulers.io())
                .subscribe(this::changed, error -> {
                    // The issue stays in the library, not downloaded, so it can be started again.
                    clearDownloadState();
                    DownloadErrorLogger.INSTANCE.accept(error);
                    changed();
                });
    }

    @Override
    public synchronized void cancelDownload() {
        cancelled = true;
        if (download != null) {
            download.dispose();
            download = null;
        }
        clearDownloadState();
        changed();
    }

    @Override
    public void pauseDownload() {
        cancelDownload();
        paused = true;
    }

    @Override
    public void resumeDownload() {
        enqueueDownload(true);
    }

    @Override
    public void removeDownloadListener() {
        listener = null;
    }

    @Override
    public void delete() {
        cancelDownload();
        deleted = true;
        layout = null;
        titleInfo = null;
        pageCollection = null;
        AppContainer.getInstance().getAccountManager().removeDocument(this, true);
        FileUtils.deleteDirectory(storagePath);
    }

    /** Downloads the archive through a temporary file, reporting progress as it goes. */
    private void fetch() throws IOException {
        File folder = new File(storagePath);
        folder.mkdirs();
        File target = new File(folder, issueId + ".zip");
        File partial = new File(folder, issueId + ".zip.part");
        HttpURLConnection connection = (HttpURLConnection) new URL(contentUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Issue " + issueId + ": HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            long read = 0;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("Issue " + issueId + ": download cancelled");
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (length > 0) {
                        progress((int) Math.min(99, read * 100 / length));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!partial.renameTo(target)) {
            throw new IOException("Could not keep " + target);
        }
        primaryArchive = target;
        flagBits.set((flagBits.get() | FLAG_CACHED) & ~FLAG_ENQUEUED);
        progress(100);
    }

    private void progress(int percent) {
        if (percent == downloadProgress) {
            return;
        }
        downloadProgress = percent;
        Listener current = listener;
        if (current != null) {
            current.onProgress(percent);
        }
        changed();
    }

    /** Screens hear of the change on the main thread. */
    private void changed() {
        MainHandler.get().post(ProfileTracker::notifyChanged);
        EventBus.INSTANCE.post(new AppSettings.DownloadEvent());
    }
}
