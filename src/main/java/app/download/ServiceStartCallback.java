/*
 * When the service-ready notifier fires, tells the DownloadService whether the network is
 * connected at that moment.
 */
package app.download;

import com.evsanor.pressreader.android.core.ServiceReadyNotifier;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.ui2.NetworkUtils;

public final class ServiceStartCallback implements ServiceReadyNotifier.Callback {
    public final DownloadService service;

    public ServiceStartCallback(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public final void onReady() {
        DownloadService downloadService = this.service;
        int state = DownloadService.state;
        // Connectivity is sampled once here; this callback does not follow later changes.
        downloadService.updateConnectionState(NetworkUtils.isConnected());
    }
}
