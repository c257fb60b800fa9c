/*
 * Links DownloadServiceClient to the bound service. On connect it stores a Messenger over the
 * binder in the client and sends a what 1 message with the client's reply messenger as replyTo. On
 * disconnect it clears that messenger, so stop sends nothing and start binds and retries again.
 */
package app.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import timber.log.Timber;

public final class MessengerConnection implements ServiceConnection {
    public final DownloadServiceClient client;

    public MessengerConnection(DownloadServiceClient downloadServiceClient) {
        this.client = downloadServiceClient;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Set before the send, so start and stop can use it even if this first send fails.
        this.client.serviceMessenger = new Messenger(binder);
        try {
            Message message = Message.obtain((Handler) null, 1);
            DownloadServiceClient serviceClient = this.client;
            message.replyTo = serviceClient.replyMessenger;
            serviceClient.serviceMessenger.send(message);
        } catch (RemoteException e) {
            Timber.e(e);
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        this.client.serviceMessenger = null;
    }
}
