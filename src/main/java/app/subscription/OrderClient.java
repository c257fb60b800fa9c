/*
 * Sends order requests to a service. addOrder builds an XML body for a one-year order starting
 * today, with all seven weekdays scheduled and zero print copies, runs "create-order2", and then
 * blocks until SubscriptionManager has re-read the subscriptions. deleteOrder sends "delete-order"
 * for one item id and can add the CID and supplement flags.
 */
package app.subscription;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.catalog.ServiceRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.account.ProfileTextListener;
import app.ui2.ClickedFlag;
import timber.log.Timber;

public final class OrderClient {

    /**
     * Throws ResponseException when the request fails or the status text differs. Any other
     * exception is logged under the "AutoDelivery" tag and not rethrown, and the subscription
     * refresh at the end still runs. Because that refresh blocks, this must be called off the main
     * thread.
     */
    public final void addOrder(String CID, boolean supplements, Service service) throws ResponseException {
        try {
            Calendar now = Calendar.getInstance();
            // Locale.US keeps the month/day/year digits in the same form whatever the device
            // locale is.
            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            final ClickedFlag<String> result = new ClickedFlag<String>();
            String body =
                    "<activation-id>" + service.getActivationId() + "</activation-id>" +
                            "<CID>" + CID + "</CID>" +
                            "<subscribe-only>1</subscribe-only>" +
                            "<start-date>" + formatter.format(now.getTime()) + "</start-date>";

            // the order runs for one year from today
            now.add(Calendar.YEAR, 1);
            // now was moved forward by add, so end-date falls on the same day and month one year
            // after start-date.
            body += "<end-date>" + formatter.format(now.getTime()) + "</end-date>";

            // true gives 1 and false gives 0.
            body += String.format(Locale.US, "<include-supplements>%s</include-supplements>", (supplements ? "1" : "0"));
            body += "<print-copies>0</print-copies>";

            body += "<schedule-Mon>1</schedule-Mon>";
            body += "<schedule-Tue>1</schedule-Tue>";
            body += "<schedule-Wed>1</schedule-Wed>";
            body += "<schedule-Thu>1</schedule-Thu>";
            body += "<schedule-Fri>1</schedule-Fri>";
            body += "<schedule-Sat>1</schedule-Sat>";
            body += "<schedule-Sun>1</schedule-Sun>";
            String request = "create-order2";
            ServiceRequest serviceRequest = new ServiceRequest(request, false);
            // The text of the "status" element is stored in result.value. It is the only
            // signal that the order succeeded.
            serviceRequest.root.getChild("status").setEndTextElementListener(new ProfileTextListener(result, 0));
            serviceRequest.body = body;
            // During parsing, the status listener fills result.value.
            serviceRequest.execute(service, null);
            // The constant is on the left, so a missing status element (value still null) also
            // counts as failure.
            if (!("AddOrder OK".equals(result.value))) {
                throw new ResponseException(-1, "Failed");
            }
        } catch (ResponseException e) {
            Timber.e(e);
            throw e;
        } catch (Exception e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("AutoDelivery");
            logger.e(e);
        }
        // blockingGet waits on this thread while SubscriptionSync runs on the io scheduler.
        SubscriptionManager.observeSubscriptions().blockingGet();
    }

    public final void deleteOrder(Service service, long orderId, String cid, boolean supplements, boolean keep) {
        String request = "delete-order";
        ServiceRequest serviceRequest = new ServiceRequest(request, false);
        // The CID, supplement and keep-parent elements are added only when supplements is true;
        // otherwise keep has no effect. Errors from execute reach the caller.
        String body = "<item-id>" + orderId + "</item-id>";
        if (supplements) {
            body += " <CID>" + cid + "</CID>" + " <include-supplements>1</include-supplements>";
            if (keep) body += " <keep-parent>1</keep-parent>";
        }
        serviceRequest.body = body;
        serviceRequest.execute(service, null);
    }
}
