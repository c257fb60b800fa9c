package status;

import java.util.LinkedList;
import java.util.List;

/**
 * Notifications received for the user that wait to be shown on a screen. Callers lock the queue
 * itself while reading or changing it.
 */
public final class PendingNotifications {

    public static final List<Notification> queue = new LinkedList<>();

    private PendingNotifications() {
    }

    public static final class Notification {
        public enum Type {
            Alert
        }

        public final Type type;
        public final String message;

        public Notification(Type type, String message) {
            this.type = type;
            this.message = message;
        }
    }
}
