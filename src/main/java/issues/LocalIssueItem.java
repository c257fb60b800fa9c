package issues;

import java.io.File;

import app.dispatch.IssueItem;
import article.media.Issue;

/**
 * An issue side-loaded from a folder on the device (opened from outside the library). Its files
 * are already present, so it counts as downloaded and has nothing to download; the password, if
 * any, opens its protected files.
 */
public class LocalIssueItem extends IssueItem {
    private static final int FLAG_CACHED = 0x1000;

    public final String folder;
    public String password;

    public LocalIssueItem(String folder, long mid) {
        this.folder = folder;
        this.id = mid;
        this.myLibraryItemId = mid;
        this.storagePath = folder;
        String name = folder != null ? new File(folder).getName() : null;
        this.issueId = name;
        this.title = name;
        this.flagBits.set(FLAG_CACHED);
    }

    /** A side-loaded issue has no page image address; its pages come from its own files. */
    @Override
    public String getDisplayFormat(int pageNumber) {
        return null;
    }

    @Override
    public Issue getItemInstance() {
        return new Issue(issueId, title);
    }

    /** The files stay in their folder, so the item stays cached. */
    @Override
    public void setCached(boolean isCached) {
        if (isCached) {
            flagBits.set(flagBits.get() | FLAG_CACHED);
        }
    }

    // Nothing to download: the issue's files are already on the device.

    @Override
    public void enqueueDownload(boolean force) {
    }

    @Override
    public void cancelDownload() {
    }

    @Override
    public void pauseDownload() {
    }

    @Override
    public void resumeDownload() {
    }

    @Override
    public void removeDownloadListener() {
        listener = null;
    }

    /** The folder belongs to whoever put it on the device, so only the item's state is dropped. */
    @Override
    public void delete() {
        deleted = true;
        layout = null;
        titleInfo = null;
        pageCollection = null;
    }
}
