/*
 * Builds and runs a get-issues request for the order held in OrderHelper.orderState, then wraps
 * the parsed reply in a GetIssuesResponse. The XML body is built from the order fields plus
 * optional store purchase data, device ids and flags. Listeners registered on the ServiceRequest
 * fill an attribute map and product lists while execute parses the reply. On result "0" the
 * service is updated, the issue is found or delivered in AppSettings, and the call waits up to
 * five seconds for the issue to become ready. Otherwise an issue title from the catalog is added.
 * Returns null when the order has no issue date.
 */
package app.ui2;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.dispatch.AppSettings;
import app.dispatch.IssueItem;

import app.catalog.AttributeMapListener;
import app.catalog.BundleProductListener;
import app.catalog.ExternalResponseListener;
import app.catalog.IapProductListener;
import app.catalog.IssueApi;
import app.catalog.ServiceRequest;

import app.di.AppContainer;

import analytics.branch.BranchAnalyticsStore;

import xl.PurchaseInfo;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public final class IssueRequestCallable implements Callable {
    public final OrderHelper owner;

    @Override
    public final Object call() throws InterruptedException {
        String googleVerificationData;
        String googleToken;
        OrderHelper owner = this.owner;
        OrderHelper.OrderState orderState = owner.orderState;
        IssueDateInfo issueDateInfo = orderState.issueDate;
        // Without an issue date there is nothing to request, so call returns null instead of a
        // response.
        if (issueDateInfo != null) {
            String issueId = orderState.issueId;
            Date date = issueDateInfo.date;
            boolean includeSupplements = orderState.includeSupplements;
            Service service = orderState.service;
            PurchaseInfo purchaseInfo = owner.dialogs;
            boolean skipMessageQueue = orderState.skipMessageQueue;
            HashMap<String, String> responseAttributes = new HashMap<>();
            // The date is formatted by IssueApi.createDateFormat, and the supplements element is
            // added only when includeSupplements is true.
            String xmlBodyStr = new StringBuilder().append("<CID>").append(issueId).append("</CID><issueDate>").append(IssueApi.createDateFormat().format(date)).append("</issueDate>")
                    .append(includeSupplements ? "<include-supplements>1</include-supplements>" : "").toString();
            if (AppContainer.getInstance().getAppConfiguration().store.googleStore) {
                xmlBodyStr = xmlBodyStr + "<google-store>1</google-store>";
                // The two locals take the sku and token whenever purchaseInfo exists, even if only
                // one of them is set, but the XML gets them only when both are non-null. Either
                // one being non-null later drops the in-app list from the response.
                if (purchaseInfo != null) {
                    googleVerificationData = purchaseInfo.sku;
                    googleToken = purchaseInfo.token;
                    if (googleVerificationData != null && googleToken != null) {
                        xmlBodyStr = xmlBodyStr
                                + String.format("<sku>%s</sku>", googleVerificationData)
                                + String.format("<token>%s</token>", googleToken);
                        if (!TextUtils.isEmpty(purchaseInfo.userId)) {
                            xmlBodyStr = xmlBodyStr
                                    + String.format("<userid>%s</userid>", purchaseInfo.userId);
                        }
                    }
                } else {
                    googleVerificationData = null;
                    googleToken = null;
                }
            } else {
                googleVerificationData = null;
                googleToken = null;
            }
            if (skipMessageQueue) {
                xmlBodyStr = xmlBodyStr + "<skip-message-queue>1</skip-message-queue>";
            }
            if (service.sendsDeviceIds()) {
                xmlBodyStr = xmlBodyStr
                        + "<advertising-id>" + AppContainer.getInstance().localeManager.getAdvertisingId() + "</advertising-id>" + "<vendor-id>" + AppContainer.getInstance().localeManager.getVendorId()
                        + "</vendor-id>";
                BranchAnalyticsStore store = new BranchAnalyticsStore(AppContainer.getInstance().context);
                // The force element is sent only once, because the flag is reset right after it is
                // added; later requests leave it out unless the flag is set again.
                if (store.isForceUpdatingIds()) {
                    xmlBodyStr = xmlBodyStr + "<force-update-ids>1</force-update-ids>";
                    store.resetForceUpdatingIds();
                }
            }
            ServiceRequest serviceRequest = new ServiceRequest("get-issues", false);
            serviceRequest.body = xmlBodyStr;
            // Every listener is attached before execute, which delivers the matching elements to
            // them: issue and external-service attributes go into one shared map, and product-id
            // and bundle elements go into the two lists.
            serviceRequest.root.getChild("issue").setStartElementListener(new AttributeMapListener(responseAttributes));
            LinkedList iapIssues = new LinkedList<>();
            LinkedList<BundleProduct> bundleProducts = new LinkedList<>();
            serviceRequest.root.getChild("products").getChild("product-id").setStartElementListener(new IapProductListener(date, iapIssues));
            serviceRequest.root.getChild("internal-bundle-products").getChild("bundle").setStartElementListener(new BundleProductListener(bundleProducts));
            serviceRequest.root.getChild("external-service").setStartElementListener(new ExternalResponseListener(responseAttributes));

            // The map and lists are read right after this line, so the code relies on execute
            // having finished parsing when it returns.
            serviceRequest.execute(service, null);

            // in-app products are only offered when no store purchase was sent along
            GetIssuesResponse response = new GetIssuesResponse(responseAttributes, iapIssues.size() > 0 && googleVerificationData == null && googleToken == null ? iapIssues : null, bundleProducts, service, includeSupplements, skipMessageQueue, false, null);
            response.preview = owner.isPreview;
            // Only the exact string "0" counts as success; a missing or different result takes the
            // else branch.
            if ("0".equals(responseAttributes.get("result"))) {
                AppSettings appSettings = owner.issueRepository;
                Service service2 = owner.orderState.service;
                // updateService runs while holding the AppSettings monitor, so it is serialized
                // with any other code that locks the same object.
                synchronized (appSettings) {
                    appSettings.updateService(service2);
                }
                AppSettings appSettings2 = owner.issueRepository;
                OrderHelper.OrderState orderState2 = owner.orderState;
                IssueItem issueItem = appSettings2.findIssue(orderState2.issueId, orderState2.issueDate.date);
                // The ordered issue comes into the library (the server delivers it) and downloads.
                if (issueItem == null) {
                    // deliver may also return null, and the next check allows for that.
                    issueItem = appSettings2.deliver(orderState2.issueId, orderState2.issueDate.date, service2, responseAttributes);
                }
                if (issueItem != null) {
                    issueItem.pendingDownload = false;
                    issueItem.pendingUpdate = false;
                }
                // wait up to five seconds for the issue to become ready
                long remainingWaitMs = 5000L;
                // The loop polls every 250 ms. It stops when the issue is null or ready, after 20
                // sleeps use up the 5000 ms, or when the thread is interrupted. An interrupt
                // during sleep throws InterruptedException out of call.
                while (!Thread.currentThread().isInterrupted()) {
                    if (!(issueItem != null && !issueItem.isReady()) || remainingWaitMs <= 0) {
                        break;
                    }
                    Thread.sleep(250L);
                    remainingWaitMs -= 250;
                }
            } else {
                CatalogManager serviceRepository = owner.serviceRepository;
                OrderHelper.OrderState orderState3 = owner.orderState;
                CatalogSection catalogSection = serviceRepository.findSection(orderState3.service, orderState3.issueId);
                // On any non-success result the title comes from the catalog section for the
                // order's service and issue id; if no section is found, the title is empty.
                response.attributes.put("issue-title", catalogSection != null ? catalogSection.title : "");
            }

            return response;
        }
        return null;
    }

    public IssueRequestCallable(OrderHelper owner) {
        this.owner = owner;
    }
}
