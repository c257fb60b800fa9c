// Stand-in for the Firebase analytics connector's listener callback, which cannot be had here: it
// receives the connector's messages (2: an allowed event's name, 3: an event with its parameters).
package bridge;

import android.os.Bundle;

import connector.EventConnector;

public interface ConnectorCallback extends EventConnector.Callback {
    void onMessage(int id, Bundle extras);
}
