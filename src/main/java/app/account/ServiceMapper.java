/*
 * Rx mapping function with two modes. Mode 0 takes a ServiceInfo, marks the matching local service
 * as activated under the authorizer's account, and returns the same info object. Any other mode
 * resolves a list through a BaseFeed's resolveFlowBlocks.
 */
package app.account;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.ServiceInfo;
import feed.BaseFeed;
import io.reactivex.functions.Function;

import java.util.List;

public final class ServiceMapper implements Function {
    public final int type;
    public final Object target;

    @Override
    public final Object apply(Object obj) {
        switch (type) {
            case 0: {
                DeviceAuthorizer authorizer = (DeviceAuthorizer) this.target;
                ServiceInfo info = (ServiceInfo) obj;
                Service service = authorizer.serviceManager.getService(info.serviceName);
                // An unknown service name leaves the info untouched, so needsActivation keeps its
                // earlier value.
                if (service != null) {
                    service.setAccount(authorizer.account);
                    service.activated = true;
                    info.needsActivation = false;
                }
                return info;
            }
            default:
                return ((BaseFeed) this.target).resolveFlowBlocks((List) obj);
        }
    }

    public ServiceMapper(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
