package playback;

/**
 * Controls of an on-page video player.
 */
public final class VideoController {

    private VideoController() {
    }

    /**
     * The cancel listener of a full-screen web player: cancel() closes the player.
     */
    public interface CancelListener {
        void cancel();
    }
}
