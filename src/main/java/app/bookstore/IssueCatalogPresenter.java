/*
 * Keeps a reader activity's issue views in step with download and issue events, and opens, resumes
 * or shows issues. The constructor binds a DownloadServiceClient with the ViewCache as its
 * listener, then subscribes on the main thread to issue and download events from EventBus.
 * watchIssue, also reached through attach and cacheView, keeps weak references to views whose
 * issue is neither downloaded nor expired, and onResume refreshes the ones still alive. release,
 * also reached through detach, disposes both subscriptions, clears the listener, unbinds the
 * service and leaves serviceConnection null.
 */
package app.bookstore;

import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import actions.IssueAction;
import navigation.AppComponentProvider;
import app.di.AppContainer;
import app.dispatch.AppSettings;
import app.dispatch.IssueItem;
import app.download.DownloadServiceClient;
import bus.EventBus;
import handlers.EventConsumer;
import app.listeners2.BaseReaderActivity;
import app.ui2.IssueCallback;
import observers.LibraryItemListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import androidx.collection.LruCache;
import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IssueCatalogPresenter {

    /**
     * Both subscriptions are created in the constructor and disposed in release.
     */
    public Disposable issueSubscription;
    public Disposable downloadSubscription;

    public BaseReaderActivity context;

    /**
     * Set to null by release, so a repeated release skips the unbind.
     */
    public DownloadServiceClient serviceConnection;

    public ViewCache viewCache;

    /**
     * Weak references to the views that show issues, keyed by the view's hash code.
     */
    public final class ViewCache implements DownloadServiceClient.Listener {

        /**
         * watchIssue only adds or replaces entries, keyed by hashCode. A view that has been
         * collected leaves behind a ref whose get returns null, and onResume skips it.
         */
        public final SparseArray<ViewRef> views = new SparseArray();

        public final class ViewRef {

            /**
             * The reference is weak so the cache does not keep a closed view alive.
             */
            public final WeakReference<LibraryItemListener> view;

            public ViewRef(LibraryItemListener readerView) {
                this.view = new WeakReference<>(readerView);
            }
        }
    }

    public IssueCatalogPresenter(BaseReaderActivity readerActivity) {
        this.context = readerActivity;
        new LruCache(20);
        this.serviceConnection = new DownloadServiceClient(readerActivity);
        this.viewCache = new ViewCache();
        // The ViewCache becomes the client's listener before bind, and release sets it back to
        // null.
        this.serviceConnection.listener = this.viewCache;
        this.serviceConnection.bind();
        // Both streams pass an error consumer, so an error ends the stream and is handled there
        // instead of raising OnErrorNotImplementedException.
        this.issueSubscription = (Disposable) EventBus.INSTANCE.listen(AppSettings.IssueEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new IssueCallback(this, 2), ErrorLogger.INSTANCE);
        this.downloadSubscription = (Disposable) EventBus.INSTANCE.listen(AppSettings.DownloadEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventConsumer(this, 6), LoggingErrorConsumer.DEFAULT);
    }

    public void refresh() {
    }

    /**
     * Refreshes every watched view that is still alive, so it shows the current state of its issue.
     */
    public void onResume() {
        SparseArray<ViewCache.ViewRef> views = this.viewCache.views;
        // Reads the issue id from each view now and hands it to CacheEntryRunnable, which checks
        // it again and calls onItemUpdated on the calling thread.
        for (int i = 0; i < views.size(); i++) {
            ViewCache.ViewRef ref = views.valueAt(i);
            LibraryItemListener view = ref.view.get();
            LibraryGroupItem group = view != null ? view.getMyLibraryGroupItem() : null;
            if (group != null && group.issue != null) {
                new CacheEntryRunnable(ref, group.issue.id).run();
            }
        }
    }

    /** Same as {@link #watchIssue}. */
    public final void attach(LibraryGroupItem libraryGroupItem, LibraryItemListener listener) {
        watchIssue(libraryGroupItem, listener);
    }

    /** The screen watched through {@link #cacheView}; held here, as the cache holds its views weakly. */
    private LibraryItemListener cachedScreen;

    /** Watches the issue of a screen that is told through {@code callback} when the library changes. */
    public final void cacheView(LibraryGroupItem libraryGroupItem, app.library.LibraryCallback callback) {
        // Each call replaces the previous wrapper, which then has no strong reference here and may
        // be collected out of the cache.
        cachedScreen = new LibraryItemListener() {
            @Override
            public LibraryGroupItem getMyLibraryGroupItem() {
                return callback.getMyLibraryGroupItem();
            }

            @Override
            public void onItemUpdated() {
                callback.onLibraryUpdated();
            }
        };
        watchIssue(libraryGroupItem, cachedScreen);
    }

    /** Same as {@link #release}. */
    public final void detach() {
        release();
    }

    /**
     * Stores nothing for a null group, a null issue, or an issue that is downloaded or expired.
     * readerView must not be null once it gets this far, since its hashCode is read.
     */
    public final void watchIssue(LibraryGroupItem libraryGroupItem, LibraryItemListener readerView) {
        if (libraryGroupItem != null) {
            IssueItem issueItem = libraryGroupItem.issue;
            if (issueItem != null) {
                if (!(issueItem.isDownloaded() || issueItem.isExpired())) {
                    ViewCache viewCache = this.viewCache;
                    // Views with equal hash codes share one slot, and the later call wins.
                    int hashCode = readerView.hashCode();
                    viewCache.views.put(hashCode, viewCache.new ViewRef(readerView));
                }
            }
        }
    }

    /**
     * With a null date, no issue is looked up and neither branch runs. An issue with id 0 is
     * handled like no issue and goes to the open branch.
     */
    public final void openIssue(CatalogSection catalogSection, Date date, Service service, int mode, boolean openWhenReady, boolean silent, boolean skipResume) {
        IssueItem issue;
        if (date == null) {
            issue = null;
        } else {
            issue = AppContainer.getInstance().getAccountManager().findIssue(catalogSection.cid, date);
        }
        if (mode == 2 && issue != null && issue.id != 0 && !issue.removed && !issue.locked && !issue.isDownloaded()) {
            if (!skipResume) {
                if (issue.isPaused()) {
                    issue.setPaused(false);
                } else {
                    this.context.runWithWifiWarning(new IssueAction(issue, 1), issue);
                }
            }
        } else if (date != null) {
            NewspaperInfo newspaperInfo = new NewspaperInfo();
            newspaperInfo.publicationId = catalogSection.cid;
            newspaperInfo.issueDate = date;
            newspaperInfo.serviceName = service != null ? service.getName() : null;
            newspaperInfo.name = catalogSection.getName();
            LibraryOpenController.OpenOptions openOptions = new LibraryOpenController.OpenOptions(newspaperInfo);
            openOptions.openWhenReady = openWhenReady;
            // For example, mode 0 with openWhenReady true gives openDirectly true and defaultMode
            // true. Mode 2 with openWhenReady true gives openDirectly false and defaultMode false.
            openOptions.openDirectly = openWhenReady && mode != 2;
            openOptions.defaultMode = mode == 0;
            openOptions.silent = silent;
            NewspaperOpenHelper.openWithOptions(this.context, openOptions, null);
        }
    }

    public final void showIssue(String cid, String sourceId, Date date, Service service) {
        RouterFragment fragment = AppComponentProvider.getRouterFragment(this.context);
        // date and service must be non-null. The date is formatted as yyyyMMdd with Locale.US, so
        // the digits do not depend on the device locale.
        AppContainer.getInstance().getCacheManager().navigateToIssue(fragment, cid, sourceId, new SimpleDateFormat("yyyyMMdd", Locale.US).format(date), service.getName());
    }

    public final void release() {
        // Teardown runs in this order: the open helper, both subscriptions, then the service
        // client, with each field reference null-checked first.
        NewspaperOpenHelper.dispose();
        Disposable subscription = this.downloadSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
        Disposable subscription2 = this.issueSubscription;
        if (subscription2 != null) {
            subscription2.dispose();
        }
        DownloadServiceClient downloadServiceClient = this.serviceConnection;
        if (downloadServiceClient != null) {
            // The listener is cleared even when the client is no longer bound.
            downloadServiceClient.listener = null;
            if (downloadServiceClient.bound) {
                if (downloadServiceClient.serviceMessenger != null) {
                    // Tell the service to stop sending updates to this client.
                    try {
                        Message obtain = Message.obtain(null, 2);
                        obtain.replyTo = downloadServiceClient.replyMessenger;
                        downloadServiceClient.serviceMessenger.send(obtain);
                    } catch (RemoteException e) {
                        Timber.e(e);
                    }
                }
                try {
                    downloadServiceClient.context.unbindService(downloadServiceClient.connection);
                } catch (Exception e2) {
                    Timber.e(e2);
                }
                downloadServiceClient.bound = false;
            }
            this.serviceConnection = null;
        }
    }
}
