package events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when a service's payment/registration state changes (for example after
 * a service is registered). Carries the service and the payment that was pending for it, if any.
 */
public class PaymentState {
    public final Service service;
    public final Object payment;
    /** The service this one replaces, when a service was switched; otherwise null. */
    public Service previousService;

    public PaymentState(Service service, Object payment) {
        this.service = service;
        this.payment = payment;
    }

    public Service getService() {
        return service;
    }

    /** The state of the service this event is about (the service itself: isActive(), ...). */
    public Service getState() {
        return service;
    }

    /** The service's subscription status, when it was fetched. */
    public Object getStatus() {
        return service != null ? service.subscriptionStatus : null;
    }

    public Object getPayment() {
        return payment;
    }

    public Service getPreviousService() {
        return previousService;
    }
}
