/*
 * An Action that queries a delivery-queue discovery endpoint and passes each host element's text
 * to a HostTextListener bound to the given PendingWork. The URL includes the entry that
 * ServiceRequest.hosts maps to ServiceRequest.hostKey. The request runs against the service from
 * the app container. Errors thrown by execute are logged and not rethrown.
 */
package app.catalog;

import java.util.Objects;

import app.di.AppContainer;
import app.dispatch.HostTextListener;
import io.reactivex.functions.Action;
import timber.log.Timber;

public final class HostDiscoveryTask implements Action {
    public final PendingWork listener;

    public HostDiscoveryTask(PendingWork pendingWork) {
        this.listener = pendingWork;
    }

    @Override
    public final void run() {
        PendingWork pendingWork = this.listener;
        Objects.requireNonNull(pendingWork);
        String format = String.format("https://%s/%s/DeliveryQueue.ashx", "dq.qa.example", (String) ServiceRequest.hosts.get(ServiceRequest.hostKey));
        ServiceRequest registrationRequest = new ServiceRequest("dq-discovery", false);
        registrationRequest.secure = false;
        // The listener is attached before execute so host elements are seen while the response is
        // parsed.
        registrationRequest.root.getChild("host").setEndTextElementListener(new HostTextListener(pendingWork, 1));
        try {
            registrationRequest.execute(AppContainer.getInstance().getServiceManager().getService(), format);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
