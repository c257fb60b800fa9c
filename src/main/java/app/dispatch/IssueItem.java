package app.dispatch;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.download2.NewsstandInfo;
import app.ui2.NetworkUtils;
import article.media.Issue;
import article.media.TitleInfo;
import io.reactivex.Single;

/**
 * An issue in the user's library: what it is (cid, date, service, titles), its download and read
 * state, its restrictions and its loaded page layout. The library store fills and saves it; each
 * kind of item (newspaper issue, library document, local book) supplies its own download handling
 * and its {@link Issue} view.
 */
public abstract class IssueItem implements Cloneable {

    /** The ad screen of My Library's downloaded issues, under the name My Library reads it by. */
    public static final ads.AdScreen DOWNLOADED = ads.AdScreen.DOWNLOADED;

    /** Receives the download progress of an issue, in percent. */
    public interface ProgressCallback {
        void onProgress(int progress);
    }

    /** The download listener attached with {@link #setListener}. */
    public interface Listener extends ProgressCallback {
    }

    // Bits of flagBits: in the download queue, caching requested, cached (downloaded).
    private static final int FLAG_ENQUEUED = 2;
    private static final int FLAG_CACHE_REQUESTED = 0x100;
    private static final int FLAG_CACHED = 0x1000;

    // Identity
    public long id;
    public long myLibraryItemId;
    public String issueId;
    public String cid;
    public String serviceName;
    public String title;
    public String subtitle;
    public String edition;
    public String location;
    public String code;
    public int number;
    public boolean enabled;
    public Date issueDate;
    public Date publishDate;
    public CatalogSection.Type type;
    public int kind;
    public String json;
    public int issueVersion;

    // Library and download state
    public AtomicInteger flagBits = new AtomicInteger();
    public int loadState;
    public boolean deleted;
    public boolean stale;
    public boolean removed;
    public boolean locked;
    public boolean pendingDownload;
    public boolean pendingUpdate;
    public boolean mobileDownloadAllowed;
    public boolean forceDownload;
    public boolean notifyReady;
    public boolean notifyPending;
    public boolean paused;
    public volatile boolean cancelled;
    public volatile int downloadProgress;
    public boolean read;
    public boolean preview;
    public boolean sample;
    public boolean sponsored;
    public int openCount;
    public Date expirationDate;
    public String storagePath;
    /** Key of the item's cached data (storage.LibraryItemCache); null when nothing is cached. */
    public String cacheKey;
    public Listener listener;
    public Object pushObserver;
    public Object syncListener;
    public NewsstandInfo newsstandInfo;

    // Pages and display. layout, titleInfo and pageCollection are three names for the loaded
    // layout; currentPage and currentPageNumber for the open page (1-based).
    public TitleInfo layout;
    public TitleInfo titleInfo;
    public TitleInfo pageCollection;
    public int cachedPageCount;
    public int currentPage = 1;
    public int currentPageNumber = 1;
    public int width;
    public int height;
    public boolean rightToLeft;
    public int backgroundColor;
    public boolean radioSupported;
    public boolean audioAvailable;

    // Restrictions. A null screenshotProtection leaves it to the app configuration.
    public Integer screenshotProtection;
    public int ttsDisabled;
    public boolean translationBlocked;
    public boolean bookmarksBlocked;
    public boolean facebookSharingBlocked;
    public boolean twitterBlocked;
    public boolean emailSharingBlocked;
    public boolean instapaperSharingBlocked;
    public boolean evernoteBlocked;
    public boolean onenoteBlocked;
    public boolean commentsBlocked;
    public boolean generalSharingBlocked;
    public boolean translationDisabled;
    /** Set when the issue's pages show no reading-count bubbles over their articles. */
    public boolean hideBubbles;

    // Kind-specific parts

    /** The URL of the image shown for the given page. */
    public abstract String getDisplayFormat(int pageNumber);

    /** The {@link Issue} view of this item. */
    public abstract Issue getItemInstance();

    /** Marks the item cached (downloaded) or not. */
    public abstract void setCached(boolean isCached);

    /** Queues the download; force also queues a paused item. */
    public abstract void enqueueDownload(boolean force);

    public abstract void cancelDownload();

    public abstract void pauseDownload();

    public abstract void resumeDownload();

    /** Takes the item out of the download queue. */
    public abstract void removeDownloadListener();

    /** Removes the item from the library and deletes its files. */
    public abstract void delete();

    // Identity

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getIssueId() {
        return issueId;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public String getEdition() {
        return edition;
    }

    public int getIssueVersion() {
        return issueVersion;
    }

    /** The id the item's files and links use: the issue id. */
    public String getDocId() {
        return getIssueId();
    }

    public long getNumericId() {
        return id;
    }

    /** A key that differs for every library item, e.g. for its notifications. */
    public String uniqueKey() {
        return getDocId();
    }

    /** The key the item's cached data is kept under. */
    public String getCacheKey() {
        return cacheKey;
    }

    /** The cid followed by the issue date as yyyyMMdd, e.g. "1234" and 5 May 2023 give "123420230505". */
    public String getIssueDateString() {
        Date date = getIssueDate();
        return date == null ? getCid() : getCid() + new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /** The issue date in the given pattern and locale, or "" without a date. */
    public String getFormattedIssueDate(String pattern, Locale locale) {
        Date date = getIssueDate();
        return date == null ? "" : new SimpleDateFormat(pattern, locale).format(date);
    }

    /** Same as {@link #getFormattedIssueDate}. */
    public String formatIssueDate(String pattern, Locale locale) {
        return getFormattedIssueDate(pattern, locale);
    }

    public String getLocalPath() {
        return storagePath;
    }

    // The Issue view under the names callers use

    public Issue getIssue() {
        return getItemInstance();
    }

    public Issue getIssueInfo() {
        return getItemInstance();
    }

    public Issue issue() {
        return getItemInstance();
    }

    public Issue getDetails() {
        return getItemInstance();
    }

    /** The publication (catalog title) of this issue, built from the issue's own fields on each call. */
    public CatalogSection publication() {
        return CatalogSection.from(this);
    }

    // Pages and layout

    private TitleInfo loadedLayout() {
        if (layout != null) {
            return layout;
        }
        return titleInfo != null ? titleInfo : pageCollection;
    }

    /** The number of pages: the stored count, or the loaded layout's page count when none is stored. */
    public int getPageCount() {
        TitleInfo info = loadedLayout();
        if (cachedPageCount == 0 && info != null) {
            cachedPageCount = info.getPages(false).size();
        }
        return cachedPageCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Same as {@link #getWidth}. */
    public int getPageWidth() {
        return getWidth();
    }

    /** Same as {@link #getHeight}. */
    public int getPageHeight() {
        return getHeight();
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    /** Loads the page layout from the issue's files; without force a layout already loaded is reused. */
    public Single<TitleInfo> loadPages(boolean force) {
        return Single.fromCallable(() -> {
            TitleInfo info = loadedLayout();
            return !force && info != null ? info : TitleInfo.load(this);
        });
    }

    /** Loads the page layout and keeps it on the item. */
    public Single<TitleInfo> loadLayout(boolean force) {
        return loadPages(force).doOnSuccess(info -> {
            layout = info;
            titleInfo = info;
            pageCollection = info;
        });
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        currentPageNumber = page;
    }

    /** Same as {@link #setCurrentPage}. */
    public void setCurrentPageNumber(int page) {
        setCurrentPage(page);
    }

    /** The open page. */
    public int getPageNumber() {
        return currentPageNumber;
    }

    // Download and read state

    public int currentFlags() {
        return flagBits.get();
    }

    /** The stored state: the flag bits. */
    public int getState() {
        return currentFlags();
    }

    public void setState(int state) {
        flagBits.set(state);
    }

    public boolean isEnqueued() {
        return (currentFlags() & FLAG_ENQUEUED) != 0;
    }

    public boolean isDownloaded() {
        return (currentFlags() & FLAG_CACHED) != 0;
    }

    /** True while the item is queued, not paused and not yet downloaded. */
    public boolean isDownloading() {
        return isEnqueued() && !isPaused() && !isDownloaded();
    }

    public boolean isFinished() {
        return isDownloaded();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Download progress in percent; a downloaded item is at 100. */
    public int getDownloadProgress() {
        return isDownloaded() ? 100 : downloadProgress;
    }

    /** Same as {@link #getDownloadProgress}. */
    public int downloadedPercent() {
        return getDownloadProgress();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Pauses or resumes the download; setting the current value does nothing. */
    public void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        if (paused) {
            pauseDownload();
        } else {
            resumeDownload();
        }
    }

    /** Same as {@link #enqueueDownload}. */
    public void startDownload(boolean force) {
        enqueueDownload(force);
    }

    /** Pauses the download until it may run again, e.g. on Wi-Fi. */
    public void waitForWifi() {
        setPaused(true);
    }

    /** Clears the queue and cache bits, the progress and the cancelled and paused marks. */
    public void clearDownloadState() {
        int mask = FLAG_ENQUEUED | FLAG_CACHE_REQUESTED | FLAG_CACHED;
        int flags;
        do {
            flags = flagBits.get();
        } while (!flagBits.compareAndSet(flags, flags & ~mask));
        downloadProgress = 0;
        cancelled = false;
        paused = false;
    }

    /** True when the device has no network connection. */
    public boolean isOffline() {
        return !NetworkUtils.isConnected();
    }

    /** True once the page layout is loaded. */
    public boolean isLoaded() {
        return loadedLayout() != null;
    }

    /** The issue was taken out of the library (the same as the field {@code deleted}). */
    public boolean isDeleted() {
        return deleted;
    }

    /** The issue is the user's but neither on the device nor queued to download. */
    public boolean isCloud() {
        return !isDownloaded() && !isEnqueued();
    }

    /** True when nothing is pending for the issue and it is downloaded, so it can be shown. */
    public boolean isReady() {
        return !pendingDownload && !pendingUpdate && isDownloaded();
    }

    public boolean isExpired() {
        return expirationDate != null && expirationDate.getTime() < System.currentTimeMillis();
    }

    /** Access to the issue is time-limited: it ends at its expiration date. */
    public boolean isLimitedAccess() {
        return expirationDate != null;
    }

    /** The end of limited access (the expiration date). */
    public Date getAccessExpiration() {
        return expirationDate;
    }

    /** True unless the item is deleted, stale, removed or expired. */
    public boolean isReadable() {
        return !deleted && !stale && !removed && !isExpired();
    }

    public boolean isRadioSupported() {
        return radioSupported;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isSample() {
        return sample;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public boolean isRead() {
        return read;
    }

    /** Same as {@link #isRead}. */
    public boolean isOpened() {
        return isRead();
    }

    /** True until the issue is read. */
    public boolean isNew() {
        return !read;
    }

    public void markAsRead() {
        read = true;
    }

    /** 1 when screenshots are not allowed, 0 otherwise; stored as {@link #screenshotProtection}. */
    public int getScreenshotsDisabled() {
        return screenshotProtection == null ? 0 : screenshotProtection;
    }

    public void setScreenshotsDisabled(int disabled) {
        screenshotProtection = disabled;
    }

    // Listener

    public IssueItem setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void clearListener() {
        listener = null;
    }

    // Page archives of the downloaded issue

    /** The issue's page archive (full pages) and preview archive; null until the download keeps them. */
    public java.io.File primaryArchive;
    public java.io.File secondaryArchive;

    /** Which archives the issue has: 2048 the page archive, 16 the preview archive. */
    public int getContentFlags() {
        return (primaryArchive != null ? 2048 : 0) | (secondaryArchive != null ? 16 : 0);
    }

    public java.io.File getPrimaryArchive() {
        return primaryArchive;
    }

    public java.io.File getSecondaryArchive() {
        return secondaryArchive;
    }

    /** The issue's page archive: the full-page archive, or the preview archive when only that is kept. */
    public java.io.File getZipFile() {
        return primaryArchive != null ? primaryArchive : secondaryArchive;
    }

    /** Same as {@link #getZipFile()}: the archive the words of the issue's pages are read from. */
    public java.io.File getPagesArchive() {
        return getZipFile();
    }

    /**
     * The page-slider image of a page at the given height, kept with the downloaded issue:
     * {@code fromPdf} true names the PNG drawn from the page's PDF, false the JPEG taken from the
     * page archive.
     */
    public java.io.File getPageFile(boolean fromPdf, int pageNumber, int height) {
        String name = String.format(Locale.US, "%s_p%d_%d.%s", getDocId(), pageNumber, height, fromPdf ? "png" : "jpg");
        return new java.io.File(new java.io.File(getLocalPath(), "slider"), name);
    }

    // Images of the issue

    /** The cover image address for the current service, at the page width; "" when unknown. */
    public String coverUrl() {
        Issue issue = getItemInstance();
        String url = issue == null ? null : issue.getThumbnailUrl(app.di.AppContainer.getInstance().getServiceManager().getCurrentService(), getPageWidth());
        return url == null ? "" : url;
    }

    /** The wide (banner) image address at the given width; "" when the issue has none. */
    public String bannerUrl(int width) {
        Issue issue = getItemInstance();
        String url = issue == null ? null : issue.getImageUrl(app.di.AppContainer.getInstance().getServiceManager().getCurrentService(), width);
        return url == null ? "" : url;
    }

    /** The large masthead image kept with the downloaded issue (for tablets). */
    public java.io.File getLargeMastheadFile() {
        return new java.io.File(getLocalPath(), "masthead_large.png");
    }

    /** The regular masthead image kept with the downloaded issue (for phones). */
    public java.io.File getMastheadFile() {
        return new java.io.File(getLocalPath(), "masthead.png");
    }

    /** Same as {@link #getLargeMastheadFile()}. */
    public java.io.File tabletMastheadFile() {
        return getLargeMastheadFile();
    }

    /** Same as {@link #getMastheadFile()}. */
    public java.io.File phoneMastheadFile() {
        return getMastheadFile();
    }

    /** A copy with its own flag bits. */
    @Override
    public IssueItem clone() {
        try {
            IssueItem copy = (IssueItem) super.clone();
            copy.flagBits = new AtomicInteger(flagBits.get());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
