// Stand-in for the Firebase measurement SDK's event source, which cannot be had here: where the
// analytics connector's listeners (analytics3) hear each event logged. The Firebase Analytics
// stand-in is one: every event it is told of reaches them with origin "app".
package measurement;

import android.os.Bundle;

public interface EventSource {
    void addListener(Listener listener);

    interface Listener {
        void onEvent(String origin, String name, Bundle params, long timestampMillis);
    }
}
