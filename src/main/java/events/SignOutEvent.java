package events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when the user signs out of a service.
 */
public class SignOutEvent {

    public final Service service;

    public SignOutEvent(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
