/*
 * Client side of a Messenger link to DownloadService. start and stop send messages with what set
 * to 3 and 4, carrying the issue id, and progress comes back as what 5 on the main looper.
 * MessengerConnection sets and clears the service messenger. Until it is set, start binds and
 * schedules itself again after a second, repeating until a connection arrives, while stop drops
 * the request. Incoming progress goes to the listener, which must be an
 * IssueCatalogPresenter.ViewCache, and a CacheEntryRunnable is posted for each cached view showing
 * that issue.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.bookstore.CacheEntryRunnable;
import app.bookstore.IssueCatalogPresenter;
import app.bookstore.LibraryGroupItem;
import observers.LibraryItemListener;
import handlers.MainHandler;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public final class DownloadServiceClient implements DownloadController {
    /**
     * Tied to the main looper so the service's replies are handled on the UI thread;
     * MessengerConnection sends this messenger to the service as replyTo.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler(Looper.getMainLooper()));
    public final MessengerConnection connection = new MessengerConnection(this);
    /**
     * start reruns on a Timer thread and reads and writes this flag through bindService, hence
     * volatile.
     */
    public volatile boolean bound;
    public final Context context;
    public Listener listener;
    public Messenger serviceMessenger;

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    @Override // app.download.DownloadController
    public final void start(final long issueId) {
        Messenger messenger = this.serviceMessenger;
        if (messenger == null) {
            bindService();
            // Retries after a second while the service is still being bound
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    timer.cancel();
                    DownloadServiceClient.this.start(issueId);
                }
            }, 1000);
            return;
        }
        try {
            // arg1 is an int, so ids must fit in that range; for example 4294967297 would arrive
            // as 1.
            messenger.send(Message.obtain((Handler) null, 3, (int) issueId, 0));
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    @Override // app.download.DownloadController
    public final void stop(long issueId) {
        Messenger messenger = this.serviceMessenger;
        if (messenger != null) {
            try {
                // Narrows the id to int as start does; with no messenger yet, the stop is neither
                // sent nor kept for later.
                messenger.send(Message.obtain((Handler) null, 4, (int) issueId, 0));
            } catch (RemoteException e) {
                Timber.e(e);
            }
        }
    }

    public final void bindService() {
        if (!this.bound) {
            // Flag 1 is Context.BIND_AUTO_CREATE. bound records only whether binding was accepted
            // and stays false on refusal, so the next call tries again.
            this.bound = this.context.bindService(new Intent(this.context, DownloadService.class), this.connection, 1);
        }
    }

    /** Same as {@link #bindService()}. */
    public final void bind() {
        bindService();
    }

    public interface Listener {
    }

    public final class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            // Only progress messages are handled here; every other code goes to the base Handler.
            if (message.what == 5) {
                Listener currentListener = DownloadServiceClient.this.listener;
                if (currentListener != null) {
                    // arg1 holds the id exactly as ProgressListener sent it, widened back to long
                    // to compare with the issue's id.
                    long issueId = (long) message.arg1;
                    // Any Listener implementation other than ViewCache throws ClassCastException
                    // at this cast.
                    IssueCatalogPresenter.ViewCache viewCache = (IssueCatalogPresenter.ViewCache) currentListener;
                    for (int i = 0; i < viewCache.views.size(); i++) {
                        IssueCatalogPresenter.ViewCache.ViewRef viewRef = viewCache.views.valueAt(i);
                        // A view that has been cleared from its reference, or that has no group
                        // item or issue, is skipped.
                        LibraryItemListener itemView = viewRef.view.get();
                        LibraryGroupItem myLibraryGroupItem = itemView != null ? itemView.getMyLibraryGroupItem() : null;
                        boolean matches = myLibraryGroupItem != null && myLibraryGroupItem.issue != null && myLibraryGroupItem.issue.id == issueId;
                        if (matches) {
                            // Posted rather than run inline, with one runnable for each matching
                            // view.
                            MainHandler.get().post(new CacheEntryRunnable(viewRef, issueId));
                        }
                    }
                }
                return;
            }
            super.handleMessage(message);
        }
    }
}
