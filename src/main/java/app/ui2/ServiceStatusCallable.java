/*
 * Produces the subscription status for the order. A stored SubscriptionState is returned when a
 * service is set and a state is already stored; otherwise a new status comes from
 * SubscriptionStatusApi.subscribeStatus.
 */
package app.ui2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import app.catalog.SubscriptionStatusApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ServiceStatusCallable implements Callable {
    public final OrderHelper owner;

    @Override
    public final Object call() {
        OrderHelper owner = this.owner;
        OrderHelper.OrderState orderState = owner.orderState;
        Service service = orderState.service;
        if (service == null) {
            // With no service chosen, the catalog section for the issue is looked up and
            // chooseService picks one, passing the only service when the section lists exactly
            // one. The status is then fetched for whatever ends up in orderState.service.
            CatalogSection findSection = owner.serviceRepository.findSection(null, orderState.issueId);
            List newsstands = new ArrayList();
            OrderHelper.chooseService(findSection, findSection.getServices().size() == 1 ? (Service) findSection.getServices().get(0) : null, newsstands, owner.orderState);
            return SubscriptionStatusApi.subscribeStatus(owner.orderState.service);
        }
        SubscriptionState subscriptionState = orderState.subscription;
        return subscriptionState != null ? subscriptionState : SubscriptionStatusApi.subscribeStatus(service);
    }

    public ServiceStatusCallable(OrderHelper owner) {
        this.owner = owner;
    }
}
