package events;

import com.evsanor.pressreader.android.core.Service;

/** Posted on the event bus when a setting of a service changed (e.g. the user's notification settings). */
public class ServiceChangedEvent {

    public final Service service;

    public ServiceChangedEvent(Service service) {
        this.service = service;
    }
}
