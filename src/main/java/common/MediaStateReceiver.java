package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.DataStorage;

/**
 * Re-initializes DataStorage when external storage is mounted or unmounted, so that files go to
 * the storage that is there now.
 */
public class MediaStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            DataStorage.initialize();
        }
    }
}
