package com.evsanor.pressreader.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import app.di.AppContainer;
import app.dispatch.AppSettings;
import app.dispatch.IssueItem;
import app.catalog.CatalogRepository;
import app.dispatch.ConsumerDispatcher;
import app.dispatch.MastheadLoader;
import app.ui2.IssueCallback;
import io.reactivex.schedulers.Schedulers;
import app.download.DownloadNotifier;
import app.download.DownloadScheduler;
import app.ui2.NetworkUtils;
import app.download.ProgressListener;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Runs issue downloads. Clients talk to it through Messengers (see DownloadServiceClient): what=1
 * registers the sender's replyTo for what=5 progress replies, what=3 starts the issue whose id is
 * in arg1 and follows it until it is downloaded (what=5 progress replies, the progress notification
 * and a notification once it is ready), what=4 pauses it.
 */
public class DownloadService extends Service {

    /** 1 while downloads are running, 0 otherwise. */
    public static volatile int state;
    /** The flags of the default download pass: every kind of queued download. */
    public static final int defaultFlags = Action.ALL;

    /** What a download pass covers. */
    public static final class Action {
        public static final int ALL = ~0;

        public final int flags;

        public Action(int flags) {
            this.flags = flags;
        }

        public static Action defaultAction() {
            return new Action(defaultFlags);
        }
    }

    public final DownloadNotifier notifier = new DownloadNotifier();
    /** Reply messengers of the bound clients; guarded by itself. */
    public final List<Messenger> clients = new ArrayList<>();
    public final Messenger messenger = new Messenger(new IncomingHandler(Looper.getMainLooper()));
    public volatile boolean connected = true;
    private Disposable downloads;
    /** Its pass runs on each connection change (and on each start) and starts the library's waiting issues. */
    public DownloadScheduler scheduler;
    private Disposable passes;
    /** Runs the masthead image downloads one after another. */
    public final MastheadLoader.Queue mastheads = new MastheadLoader.Queue();
    /** The issues the service was asked to download and follows until they are downloaded. */
    private final java.util.Set<IssueItem> followed = new java.util.LinkedHashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        downloads = EventBus.INSTANCE.listen(AppSettings.DownloadEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onDownloadsChanged(), timber.log.Timber::e);
        scheduler = new DownloadScheduler(this);
        passes = NetworkUtils.observeConnection(new ConsumerDispatcher(scheduler, 0));
    }

    @Override
    public void onDestroy() {
        if (downloads != null) {
            downloads.dispose();
        }
        if (passes != null) {
            passes.dispose();
        }
        super.onDestroy();
    }

    /**
     * Refreshes the progress notification; each issue the service was asked for hears its progress
     * (ProgressListener: the bound clients, and the ready notification once it is downloaded).
     */
    private void onDownloadsChanged() {
        boolean downloading = false;
        for (IssueItem item : AppContainer.getInstance().getAccountManager().issues()) {
            downloading |= item.isDownloading();
        }
        onStateChanged(downloading);
        synchronized (followed) {
            for (java.util.Iterator<IssueItem> it = followed.iterator(); it.hasNext(); ) {
                IssueItem item = it.next();
                new ProgressListener(this, item).onProgress(item.downloadedPercent());
                if (item.isDownloaded() || item.deleted) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start(Action.defaultAction(), false);
        return START_NOT_STICKY;
    }

    /**
     * Runs a pass of the scheduler (DownloadScheduler.initQueues says which issues it starts); force
     * also restarts every paused issue. Nothing starts while there is no connection.
     */
    public void start(Action action, boolean force) {
        scheduler.force = force;
        try {
            new ConsumerDispatcher(scheduler, 0).accept(connected);
        } finally {
            scheduler.force = false;
        }
    }

    /** A regained connection resumes the default pass. */
    public void updateConnectionState(boolean isConnected) {
        boolean wasConnected = connected;
        connected = isConnected;
        if (isConnected && !wasConnected) {
            start(Action.defaultAction(), false);
        }
    }

    /** Records whether downloads are running and refreshes the progress notification. */
    public void onStateChanged(boolean downloading) {
        state = downloading ? 1 : 0;
        notifier.updateProgressNotification(getBaseContext());
    }

    /** Fetches the masthead image ids of the issue's title, then its masthead images into the issue's folder. */
    private void loadMastheads(IssueItem item) {
        com.evsanor.pressreader.android.core.Service current = AppContainer.getInstance().getServiceManager().getCurrentService();
        CatalogRepository.fetchMastheads(current, item.cid).subscribeOn(Schedulers.io())
                .subscribe(new IssueCallback(new MastheadLoader(new MastheadLoader.IssueCaches(item), mastheads), 1), timber.log.Timber::e);
    }

    private IssueItem findIssue(long id) {
        return AppContainer.getInstance().getAccountManager().findById(id);
    }

    public final class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (message.replyTo != null) {
                        synchronized (clients) {
                            clients.add(message.replyTo);
                        }
                    }
                    return;
                case 3: {
                    IssueItem item = findIssue(message.arg1);
                    if (item != null) {
                        item.notifyReady = true;
                        synchronized (followed) {
                            followed.add(item);
                        }
                        item.enqueueDownload(true);
                        loadMastheads(item);
                        // An issue that is ready already is notified now.
                        onDownloadsChanged();
                    }
                    return;
                }
                case 4: {
                    IssueItem item = findIssue(message.arg1);
                    if (item != null) {
                        item.setPaused(true);
                    }
                    return;
                }
                default:
                    super.handleMessage(message);
            }
        }
    }
}
