package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui2.NetworkUtils;

/**
 * Registered for CONNECTIVITY_CHANGE at start-up; each change publishes the current connection
 * state to NetworkUtils.connectionSubject, so observers of the connection hear about it.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.connectionSubject != null) {
            NetworkUtils.connectionSubject.publish(NetworkUtils.isConnected());
        }
    }
}
