package app.dispatch;

import java.util.ArrayList;
import java.util.List;

import config.Settings;

/**
 * Tells its listeners when downloads may start: app.catalog2.CatalogConsumer (kind 1) calls
 * onReady on each of them once the network is up and the settings allow its use.
 */
public final class DownloadDispatcher {

    /** Told when downloads may start. */
    public interface Listener {
        void onReady();
    }

    public final Settings settings;
    private final ArrayList<Listener> listeners = new ArrayList<>();

    public DownloadDispatcher(Settings settings) {
        this.settings = settings;
    }

    /** The listeners, as an ArrayList. */
    public List<Listener> getListeners() {
        return listeners;
    }
}
