/*
 * Handles progress for one issue's download inside DownloadService. It logs the value and
 * refreshes the notification, showing progress while the item is downloading. Once the item is
 * downloaded, it posts an AppSettings.UpdateEvent and tells the AppContainer's download registry.
 * Finally it forwards the progress to every client messenger in the service's list.
 */
package app.download;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.di.AppContainer;
import app.dispatch.AppSettings;
import app.dispatch.IssueItem;
import bus.EventBus;

import timber.log.Timber;

public final class ProgressListener implements IssueItem.ProgressCallback {
    public final DownloadService service;
    public final IssueItem item;

    public ProgressListener(DownloadService downloadService, IssueItem issueItem) {
        this.service = downloadService;
        this.item = issueItem;
    }

    @Override
    public final void onProgress(int progress) {
        DownloadService downloadService = this.service;
        IssueItem issueItem = this.item;
        int state = DownloadService.state;
        Log.v("DownloadService", "progress : " + progress);
        downloadService.notifier.refresh(downloadService.getBaseContext());
        if (issueItem.isDownloading()) {
            downloadService.notifier.showProgress(downloadService.getBaseContext(), issueItem);
        }
        if (issueItem.isDownloaded()) {
            EventBus.INSTANCE.post(new AppSettings.UpdateEvent());
            AppContainer.getInstance().downloadRegistry.onDownloaded(issueItem);
        }
        // Clients that can no longer be reached are dropped from the list
        synchronized (downloadService.clients) {
            int index = 0;
            while (index < downloadService.clients.size()) {
                Messenger messenger = downloadService.clients.get(index);
                try {
                    // what 5 carries the issue id, narrowed to int, in arg1 and the progress in
                    // arg2; DownloadServiceClient's handler matches arg1 against issue ids.
                    messenger.send(Message.obtain(null, 5, (int) issueItem.id, progress));
                    // The index moves on only after a successful send; after a removal the next
                    // client shifts into the same index, so none is skipped.
                    index++;
                } catch (RemoteException e) {
                    Timber.e(e);
                    downloadService.clients.remove(index);
                }
            }
        }
    }
}
