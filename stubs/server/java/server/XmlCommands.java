// Stand-in for the app's server (not the real server): the XML command interface that
// app/catalog/ServiceRequest.java posts to Services.ashx (and DeliveryQueue.ashx).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import static server.Data.objects;
import static server.Data.str;

/**
 * Takes {@code <nd><request name="ACTION">...</request></nd>} and answers
 * {@code <nd><response>...</response></nd>}, or {@code <nd><error code="N">text</error></nd>}.
 * Element and attribute names are the ones the app's android.sax listeners read.
 */
public final class XmlCommands {
    private final Data data;
    private final StandInServer server;

    public XmlCommands(Data data, StandInServer server) {
        this.data = data;
        this.server = server;
    }

    /** A command failure, sent as the error element the app's ServiceRequest reads. */
    static final class Failure extends RuntimeException {
        final int code;
        /** XML sent after the error element (the account's devices of a device-limit refusal). */
        final String extra;

        Failure(int code, String message) {
            this(code, message, "");
        }

        Failure(int code, String message, String extra) {
            super(message);
            this.code = code;
            this.extra = extra;
        }
    }

    public String handle(byte[] body) {
        Element request;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            request = child(doc.getDocumentElement(), "request");
            if (request == null) {
                return error(400, "No request element");
            }
        } catch (Exception e) {
            return error(400, "Bad request XML: " + e.getMessage());
        }
        try {
            synchronized (data) {
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?><nd><response>" + dispatch(request.getAttribute("name"), request) + "</response></nd>";
            }
        } catch (Failure f) {
            return error(f.code, f.getMessage()).replace("</nd>", f.extra + "</nd>");
        }
    }

    private String dispatch(String name, Element rq) {
        switch (name) {
            case "ping": return "<status>ok</status>"; // app/catalog/ConnectionChecker.kt
            case "get-config": return getConfig(); // app/catalog/ConfigFetcher.kt
            case "get-base-urls": return getBaseUrls(); // app/catalog/BaseUrlLoader.java
            case "get-images-url": return tag("images-url", server.baseUrl() + "images/"); // app/catalog/ImagesUrlCallable.kt
            case "get-thumbnail-urls": return getThumbnailUrls(); // app/catalog/ThumbnailUrlLoader.java
            case "get-service-info": return getServiceInfo(rq); // app/catalog/ServiceInfoCallable.java
            case "get-titles": return getTitles(); // app/catalog2/CatalogQueryCallable.java (kind 0)
            case "get-titles-view": return getTitlesView(); // app/catalog2/TitlesFetcher.kt
            case "get-user-bundles-titles": return getUserBundlesTitles(); // app/catalog2/CatalogQueryCallable.java (kind 1)
            case "get-issue-dates": return getIssueDates(rq); // app/search/IssueDatesTask.kt
            case "get-multiple-issue-dates": return getMultipleIssueDates(rq); // app/search/MultipleIssueDatesTask.kt
            case "get-bundles": return getBundles(); // app/catalog/BundlesFetcher.kt
            case "get-active-user-bundles": return getActiveUserBundles(); // app/catalog/ActiveBundlesFetcher.kt
            case "get-subscription-status": return getSubscriptionStatus(); // app/catalog/SubscriptionStatusApi.java
            case "cancel-bundle": return cancelBundle(rq); // app/catalog/CancelRequestTask.java
            case "dq-discovery": return tag("host", server.hostAndPort()); // app/catalog/HostDiscoveryTask.java
            case "delete-messages": return deleteMessages(rq); // app/catalog/IssueApi.java deleteMessages
            case "get-issues": return getIssues(rq); // app/ui2/IssueRequestCallable.java
            case "process-inapp-purchases": return processPurchases(rq); // app/billing/PurchaseProcessor.kt
            case "get-ad-plastic-bag": return getAdPlasticBag(rq); // app/catalog/AdPlasticBagRequest.java
            case "universal-register": return universalRegister(rq); // app/account/RegisterFieldsCallable.java, ServiceRegisterWithSocialCallable.java
            case "register-device": return registerDevice(rq); // app/account/ServiceAuthManager.kt registerDevice
            case "register-by-key": return registerByKey(rq); // app/account/ServiceAuthManager.kt registerByKey
            case "unregister": return unregister(rq); // app/account/ServiceAuthManager.kt deauthorize, DeviceAuthorizer.kt unregisterService
            case "reset-password": return resetPassword(rq); // app/factories/AuthorizationViewModel.kt resetPassword
            case "get-subscriptions": return getSubscriptions(rq); // app/subscription/SubscriptionSync.java
            case "create-order2": return createOrder(rq); // app/subscription/OrderClient.java addOrder
            case "delete-order": return deleteOrder(rq); // app/subscription/OrderClient.java deleteOrder
            default: throw new Failure(404, "Unknown command " + name);
        }
    }

    // ---- configuration ---------------------------------------------------------------------

    private String getConfig() {
        StringBuilder sb = new StringBuilder();
        for (String key : data.account.getAsJsonObject("config").keySet()) {
            // The client config's ui sections (v1/clientconfig) are no string setting.
            if (!data.account.getAsJsonObject("config").get(key).isJsonPrimitive()) {
                continue;
            }
            sb.append("<string name=\"").append(esc(key)).append("\">")
                    .append(esc(str(data.account.getAsJsonObject("config"), key))).append("</string>");
        }
        return sb.toString();
    }

    private String getBaseUrls() {
        // ServiceElementListener picks the endpoint by name; ApiEndpoints.Main is "Main".
        return "<service name=\"Main\">" + tag("url", server.baseUrl()) + "</service>";
    }

    private String getThumbnailUrls() {
        return "<thumbnailUrls>" + tag("thumbnailUrl", server.baseUrl() + "thumbnails/") + "</thumbnailUrls>";
    }

    private String getServiceInfo(Element rq) {
        String name = text(rq, "service-name");
        if (name.isEmpty()) {
            name = str(data.account, "serviceName");
        }
        if (!name.equals(str(data.account, "serviceName"))) {
            throw new Failure(404, "Unknown service " + name);
        }
        return tag("servicename", str(data.account, "serviceDisplayName")) + tag("authorizedRequire", "1");
    }

    // ---- catalog ---------------------------------------------------------------------------

    /** Each title with its latest issue, in the cids element ParseIssuesCallable reads. */
    private String getTitles() {
        StringBuilder sb = new StringBuilder("<cids>");
        for (JsonObject p : data.publications()) {
            JsonObject latest = data.latestIssue(str(p, "cid"));
            sb.append("<cid cid=\"").append(esc(str(p, "cid"))).append("\" title=\"").append(esc(str(p, "title")))
                    .append("\" country=\"").append(esc(str(p, "country"))).append("\" language=\"").append(esc(str(p, "language")))
                    .append("\" type=\"").append(esc(str(p, "type"))).append("\" category=\"").append(esc(str(p, "category"))).append('"');
            if (latest != null) {
                sb.append(" date=\"").append(str(latest, "date")).append("\" issue-version=\"").append(str(latest, "version"))
                        .append("\" layout-version=\"1\" sound-disabled=\"").append(flag(latest, "soundDisabled")).append('"');
            }
            sb.append("/>");
        }
        return sb.append("</cids>").toString();
    }

    /** The category tree CategoryTreeBuilder walks: child elements keyed by their name attribute. */
    private String getTitlesView() {
        StringBuilder sb = new StringBuilder();
        for (JsonObject c : objects(data.catalog.getAsJsonArray("categories"))) {
            sb.append("<category name=\"").append(esc(str(c, "name"))).append("\" display-name=\"").append(esc(str(c, "displayName")))
                    .append("\" slug=\"").append(esc(str(c, "name"))).append("\" id=\"").append(esc(str(c, "id")))
                    .append("\" order=\"").append(str(c, "order")).append("\"/>");
        }
        return sb.toString();
    }

    private String getUserBundlesTitles() {
        StringBuilder sb = new StringBuilder("<titles>");
        for (String cid : data.entitledCids()) {
            sb.append(tag("cid", cid));
        }
        return sb.append("</titles>").toString();
    }

    private String getIssueDates(Element rq) {
        String cid = text(rq, "CID");
        if (data.publication(cid) == null) {
            throw new Failure(404, "Unknown CID " + cid);
        }
        List<JsonObject> list = filterByEndDate(data.issues(cid), text(rq, "end-date"));
        return dates(page(list, 0, intOr(text(rq, "limit"), 0)));
    }

    private String getMultipleIssueDates(Element rq) {
        List<JsonObject> list = new ArrayList<>();
        for (String cid : text(rq, "CIDs").split(",")) {
            if (!cid.isBlank()) {
                list.addAll(data.issues(cid.trim()));
            }
        }
        list.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        list = filterByEndDate(list, text(rq, "end-date"));
        return dates(page(list, intOr(text(rq, "skip"), 0), intOr(text(rq, "page-size"), 0)));
    }

    private static List<JsonObject> filterByEndDate(List<JsonObject> issues, String endDate) {
        if (endDate.isEmpty()) {
            return issues;
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject i : issues) {
            if (str(i, "date").compareTo(endDate) <= 0) {
                kept.add(i);
            }
        }
        return kept;
    }

    private static String dates(List<JsonObject> issues) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject i : issues) {
            sb.append("<date cid=\"").append(esc(str(i, "cid"))).append("\" issue-version=\"").append(str(i, "version"))
                    .append("\" expunge-version=\"0\">").append(str(i, "date")).append("</date>");
        }
        return sb.toString();
    }

    // ---- bundles and subscription ----------------------------------------------------------

    private String getBundles() {
        StringBuilder sb = new StringBuilder("<bundles>");
        for (JsonObject b : objects(data.list("bundles"))) {
            sb.append("<bundle product-id=\"").append(esc(str(b, "productId"))).append("\" product-name=\"").append(esc(str(b, "name")))
                    .append("\" product-type=\"").append(esc(str(b, "type"))).append("\" content-type=\"").append(str(b, "contentType"))
                    .append("\" issue-date-from=\"0\" issue-date-from-type=\"days\" issue-date-to=\"").append(str(b, "issueDateTo"))
                    .append("\" issue-date-to-type=\"").append(esc(str(b, "issueDateToType")))
                    .append("\" is-subscription=\"").append(flag(b, "subscription")).append("\" is-renewable=\"").append(flag(b, "renewable"))
                    .append("\" bundle-start-date=\"").append(str(b, "start")).append("\" currency=\"").append(esc(str(b, "currency")))
                    .append("\" bundle-price=\"").append(esc(str(b, "price"))).append("\" status=\"").append(str(b, "status")).append("\"><cids>");
            for (JsonElement cid : b.getAsJsonArray("cids")) {
                sb.append("<item cid=\"").append(esc(cid.getAsString())).append("\"/>");
            }
            sb.append("</cids></bundle>");
        }
        return sb.append("</bundles>").toString();
    }

    private String getActiveUserBundles() {
        StringBuilder sb = new StringBuilder("<user-bundles>");
        for (JsonObject ub : objects(data.list("userBundles"))) {
            if (!"Active".equals(str(ub, "status"))) {
                continue;
            }
            JsonObject b = data.bundle(str(ub, "productId"));
            sb.append("<user-bundle user-product-id=\"").append(str(ub, "userProductId")).append("\" product-id=\"").append(esc(str(b, "productId")))
                    .append("\" product-name=\"").append(esc(str(b, "name"))).append("\" is-subscription=\"").append(flag(b, "subscription"))
                    .append("\" is-consumable=\"0\" is-auto-renewable=\"").append(flag(b, "renewable"))
                    .append("\" formatted-bundle-price=\"").append(esc(str(b, "price") + " " + str(b, "currency")))
                    .append("\" issue-date-to=\"").append(str(b, "issueDateTo")).append("\" issue-date-to-type=\"").append(esc(str(b, "issueDateToType")))
                    .append("\" status-name=\"").append(esc(str(ub, "status"))).append("\" renew-date=\"").append(str(ub, "renewDate"))
                    .append("\"><bundle-items>");
            for (JsonElement cid : b.getAsJsonArray("cids")) {
                sb.append("<item cid=\"").append(esc(cid.getAsString())).append("\"/>");
            }
            sb.append("</bundle-items></user-bundle>");
        }
        return sb.append("</user-bundles>").toString();
    }

    private String getSubscriptionStatus() {
        JsonObject s = data.user().getAsJsonObject("subscription");
        StringBuilder sb = new StringBuilder("<account-status subscription-plan=\"").append(esc(str(s, "plan")))
                .append("\" subscription-id=\"").append(esc(str(s, "id"))).append("\" subscription-status=\"").append(str(s, "status"))
                .append("\" remaining-free-credits=\"").append(str(s, "freeCredits")).append("\" balance-in-issues=\"0\" trial=\"")
                .append(flag(s, "trial")).append("\" expiration-date=\"").append(str(s, "expiration"))
                .append("\" subscription-family=\"").append(esc(str(s, "plan"))).append("\" current-country=\"").append(esc(str(s, "country")))
                .append("\" subscription-type=\"").append(esc(str(s, "type"))).append("\" subscription-behaviour=\"").append(esc(str(s, "behaviour")))
                .append("\"/><bundles>");
        for (JsonObject ub : objects(data.list("userBundles"))) {
            if (!"Active".equals(str(ub, "status"))) {
                continue;
            }
            sb.append("<bundle bundle-id=\"").append(esc(str(ub, "productId"))).append("\" user-bundle-id=\"").append(str(ub, "userProductId"))
                    .append("\" product-id=\"").append(esc(str(ub, "productId"))).append("\" is-trial=\"0\" finish-date=\"").append(str(ub, "finish"))
                    .append("\" issue-start-date=\"").append(str(ub, "start")).append("\"/>");
        }
        return sb.append("</bundles>").toString();
    }

    private String cancelBundle(Element rq) {
        requireSignedIn(rq);
        String id = text(rq, "user-product-id");
        for (JsonObject ub : objects(data.list("userBundles"))) {
            if (str(ub, "userProductId").equals(id) && "Active".equals(str(ub, "status"))) {
                ub.addProperty("status", "Cancelled");
                return tag("status", "ok");
            }
        }
        throw new Failure(404, "No active user bundle " + id);
    }

    private String deleteMessages(Element rq) {
        List<String> ids = new ArrayList<>();
        NodeList nodes = rq.getElementsByTagName("message");
        for (int i = 0; i < nodes.getLength(); i++) {
            ids.add(((Element) nodes.item(i)).getAttribute("id"));
        }
        JsonArray kept = new JsonArray();
        int deleted = 0;
        for (JsonObject m : objects(data.list("messages"))) {
            if (ids.contains(str(m, "id"))) {
                deleted++;
            } else {
                kept.add(m);
            }
        }
        data.account.add("messages", kept);
        return tag("status", "ok") + tag("count", String.valueOf(deleted));
    }

    /** Access to one issue: result 0 when it is free or an active bundle covers it. */
    private String getIssues(Element rq) {
        String cid = text(rq, "CID");
        String date = text(rq, "issueDate");
        JsonObject pub = data.publication(cid);
        JsonObject issue = null;
        for (JsonObject i : data.issues(cid)) {
            if (str(i, "date").equals(date)) {
                issue = i;
            }
        }
        if (pub == null || issue == null) {
            throw new Failure(404, "No issue " + cid + " " + date);
        }
        boolean signedIn = userActivations.contains(text(rq, "activation-number"));
        // A store purchase sent with the order (sku and token) counts for this device from now on.
        if (!text(rq, "sku").isEmpty()) {
            recordPurchase(text(rq, "sku"), text(rq, "token"), text(rq, "activation-number"));
        }
        boolean allowed = pub.get("isFree").getAsBoolean() || (signedIn && data.entitledCids().contains(str(pub, "cid")))
                || purchasedCids(text(rq, "activation-number")).contains(str(pub, "cid"));
        // The result codes OrderHelper.handleResponse reads: 0 the issue is the reader's; 10 a
        // device without a signed-in user, with the store products that would give access; 6 a
        // signed-in user whose bundles do not cover the title, with the reason in
        // request-access-result (203 the subscription is not active, 411 not for this account).
        String result = allowed ? "0" : signedIn ? "6" : "10";
        StringBuilder sb = new StringBuilder("<issue result=\"").append(result).append("\" cid=\"").append(esc(str(pub, "cid")))
                .append("\" issue-date=\"").append(date).append("\" issue-id=\"").append(str(issue, "id"))
                .append("\" issue-title=\"").append(esc(str(pub, "title"))).append("\" pages=\"").append(str(issue, "pages"))
                .append("\" content-url=\"").append(server.baseUrl()).append("issues/").append(Data.issueKey(issue)).append("/content.zip\"");
        if (result.equals("6")) {
            boolean active = data.user().getAsJsonObject("subscription").get("status").getAsInt() == 1;
            sb.append(" request-access-result=\"").append(active ? "411" : "203").append('"');
        }
        sb.append("/>");
        if (result.equals("10")) {
            sb.append("<products>");
            for (JsonObject b : objects(data.list("bundles"))) {
                if (b.get("status").getAsInt() == 1 && b.getAsJsonArray("cids").toString().contains("\"" + str(pub, "cid") + "\"")) {
                    sb.append("<product-id product-name=\"").append(esc(str(b, "name"))).append("\" sku=\"").append(esc(str(b, "productId")))
                            .append("\" is-subscription=\"").append(flag(b, "subscription")).append("\" is-renewable=\"").append(flag(b, "renewable"))
                            .append("\" non-consumable=\"0\" internal-bundle-id=\"").append(esc(str(b, "productId"))).append("\"/>");
                }
            }
            sb.append("</products>");
        }
        return sb.toString();
    }

    /**
     * Store purchases the app sends (each purchase element: product-id, token): one of an active
     * bundle is recorded for the sending device; the receipt of each says whether it is a new
     * order (a token not seen before) or one already recorded (a restore).
     */
    private String processPurchases(Element rq) {
        StringBuilder sb = new StringBuilder("<receipts>");
        NodeList purchases = rq.getElementsByTagName("purchase");
        for (int i = 0; i < purchases.getLength(); i++) {
            Element p = (Element) purchases.item(i);
            String productId = text(p, "product-id");
            JsonObject bundle = data.bundle(productId);
            if (bundle == null || bundle.get("status").getAsInt() != 1) {
                continue;
            }
            boolean isNew = recordPurchase(productId, text(p, "token"), text(rq, "activation-number"));
            sb.append("<receipt product-id=\"").append(esc(productId)).append("\" is-new-order=\"").append(isNew ? "1" : "0").append("\"/>");
        }
        return sb.append("</receipts>").toString();
    }

    /** The auto-delivery orders of the sending device, one subscription element each. */
    private String getSubscriptions(Element rq) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject o : objects(data.list("orders"))) {
            if (str(o, "device").equals(text(rq, "activation-number"))) {
                JsonObject pub = data.publication(str(o, "cid"));
                sb.append("<subscription id=\"").append(str(o, "id")).append("\" cid=\"").append(esc(str(pub, "cid")))
                        .append("\" title=\"").append(esc(str(pub, "title"))).append("\" country=\"").append(esc(str(pub, "country")))
                        .append("\" language=\"").append(esc(str(pub, "language"))).append("\"/>");
            }
        }
        return sb.toString();
    }

    /**
     * A daily auto-delivery order of one title for the sending device: placed only for a title the
     * device may read (free, covered by the user's bundles or by its store purchases).
     */
    private String createOrder(Element rq) {
        String device = text(rq, "activation-number");
        JsonObject pub = data.publication(text(rq, "CID"));
        if (pub == null) {
            return tag("status", "No title");
        }
        boolean allowed = pub.get("isFree").getAsBoolean() || (userActivations.contains(device) && data.entitledCids().contains(str(pub, "cid")))
                || purchasedCids(device).contains(str(pub, "cid"));
        if (!allowed) {
            return tag("status", "No access");
        }
        int id = 0;
        for (JsonObject earlier : objects(data.list("orders"))) {
            id = Math.max(id, earlier.get("id").getAsInt());
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id + 1);
        o.addProperty("cid", str(pub, "cid"));
        o.addProperty("device", device);
        o.addProperty("supplements", text(rq, "include-supplements"));
        data.list("orders").add(o);
        return tag("status", "AddOrder OK");
    }

    /** Removes the sending device's order of that item id. */
    private String deleteOrder(Element rq) {
        JsonArray kept = new JsonArray();
        for (JsonObject o : objects(data.list("orders"))) {
            if (!(str(o, "id").equals(text(rq, "item-id")) && str(o, "device").equals(text(rq, "activation-number")))) {
                kept.add(o);
            }
        }
        data.account.add("orders", kept);
        return tag("status", "ok");
    }

    /** Records a store purchase for a device; false when its token was recorded before. */
    private boolean recordPurchase(String productId, String token, String device) {
        for (JsonObject p : objects(data.list("purchases"))) {
            if (str(p, "token").equals(token)) {
                return false;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("productId", productId);
        p.addProperty("token", token);
        p.addProperty("device", device);
        data.list("purchases").add(p);
        return true;
    }

    /** The cids the store purchases of a device cover. */
    private List<String> purchasedCids(String device) {
        List<String> cids = new ArrayList<>();
        for (JsonObject p : objects(data.list("purchases"))) {
            JsonObject bundle = data.bundle(str(p, "productId"));
            if (str(p, "device").equals(device) && bundle != null) {
                for (JsonElement c : bundle.getAsJsonArray("cids")) {
                    cids.add(c.getAsString());
                }
            }
        }
        return cids;
    }

    /**
     * The newsstand covers of the requested issues ({@code <item cid date="MM/dd/yyyy"/>} each):
     * one item per issue the data holds, with its cover image URL sized to the request's
     * screenSize. Items for unknown titles or dates are left out.
     */
    private String getAdPlasticBag(Element rq) {
        Element size = (Element) rq.getElementsByTagName("screenSize").item(0);
        String query = size == null ? "" : "?width=" + intOr(size.getAttribute("width"), 0) + "&height=" + intOr(size.getAttribute("height"), 0);
        StringBuilder sb = new StringBuilder();
        NodeList items = rq.getElementsByTagName("item");
        for (int n = 0; n < items.getLength(); n++) {
            Element item = (Element) items.item(n);
            String[] mdy = item.getAttribute("date").split("/");
            if (mdy.length != 3) {
                continue;
            }
            String date = mdy[2] + "-" + mdy[0] + "-" + mdy[1];
            for (JsonObject i : data.issues(item.getAttribute("cid"))) {
                if (str(i, "date").equals(date)) {
                    String cover = server.baseUrl() + "images/covers/" + Data.issueKey(i) + query;
                    sb.append("<item cid=\"").append(esc(str(i, "cid"))).append("\" date=\"").append(esc(item.getAttribute("date")))
                            .append("\" url=\"").append(esc(cover)).append("\"/>");
                }
            }
        }
        return sb.toString();
    }

    // ---- registration / sign-in -------------------------------------------------------------

    /**
     * With a user name and password: signs in (or registers a new e-mail) and answers the service
     * elements completeServiceSetup reads. Without them: lists the service names.
     */
    private String universalRegister(Element rq) {
        String login = firstText(rq, "user-name", "email", "login");
        String password = firstText(rq, "user-password", "password");
        String serviceName = child(rq, "service-name") == null ? "" : text(rq, "service-name");
        if (login.isEmpty()) {
            return serviceElement(str(data.account, "serviceName"));
        }
        JsonObject user = data.findUser(login);
        if (serviceName.isEmpty()) {
            // The sign-in's first step: the services of the account the e-mail and password name.
            if (user == null || !password.equals(str(user, "password"))) {
                throw new Failure(401, "Wrong e-mail or password");
            }
            StringBuilder sb = new StringBuilder();
            for (JsonElement name : user.getAsJsonArray("services")) {
                sb.append(serviceElement(name.getAsString()));
            }
            return sb.toString();
        }
        if (!data.account.getAsJsonObject("services").has(serviceName)) {
            // The app's own name for its default service: the data set's default one.
            serviceName = str(data.account, "serviceName");
        }
        if (user == null) {
            // A new e-mail registers a new account with the service it names.
            user = data.addUser(login, password, serviceName);
        } else if (!password.equals(str(user, "password"))) {
            throw new Failure(409, "This e-mail address is already in use");
        }
        if (!user.getAsJsonArray("services").contains(new com.google.gson.JsonPrimitive(serviceName))) {
            throw new Failure(404, "The account has no service " + serviceName);
        }
        requireDeviceRoom(text(rq, "client-number"), text(rq, "client-name"));
        data.account.add("user", user);
        return serviceSetup(true, serviceName);
    }

    /** A service of the list the first sign-in step answers: its name, and its display name as attribute. */
    private String serviceElement(String name) {
        return "<service-name display-service-name=\"" + esc(data.serviceDisplayName(name)) + "\">" + esc(name) + "</service-name>";
    }

    /**
     * A user's device is known by its client number; a new one is added while the account's list is
     * under the config's max-devices, else refused with the device-limit code 201 and the list.
     */
    private void requireDeviceRoom(String clientNumber, String clientName) {
        JsonArray devices = data.list("devices");
        for (JsonObject d : Data.objects(devices)) {
            if (str(d, "clientNumber").equals(clientNumber)) {
                d.addProperty("lastActiveAt", System.currentTimeMillis() / 1000);
                return;
            }
        }
        if (devices.size() >= intOr(str(data.account.getAsJsonObject("config"), "max-devices"), 0)) {
            throw new Failure(201, "The account has reached its device limit", deviceList());
        }
        JsonObject device = new JsonObject();
        device.addProperty("clientNumber", clientNumber);
        device.addProperty("clientName", clientName);
        devices.add(device);
    }

    /** The account's devices as the device elements AccountDeviceListener reads. */
    private String deviceList() {
        StringBuilder sb = new StringBuilder("<devices>");
        for (JsonObject d : Data.objects(data.list("devices"))) {
            String since = d.has("createdAt") ? str(d, "createdAt") : "1700000000";
            sb.append("<device activation-number=\"").append(esc(str(d, "activationNumber")))
                    .append("\" client-number=\"").append(esc(str(d, "clientNumber")))
                    .append("\" client-name=\"").append(esc(str(d, "clientName")))
                    .append("\" last-active-at=\"").append(d.has("lastActiveAt") ? str(d, "lastActiveAt") : since)
                    .append("\" created-at=\"").append(since).append("\"/>");
        }
        return sb.append("</devices>").toString();
    }

    /** A password reset e-mail for a known account; the data set records it. */
    private String resetPassword(Element rq) {
        String login = text(rq, "user-name");
        if (data.findUser(login) == null) {
            throw new Failure(404, "No account with this e-mail address");
        }
        data.list("passwordResets").add(login);
        return tag("status", "ok");
    }

    /**
     * A device account for the device-id: a device already on the account's list registers again;
     * a new one is added while the list is under the config's max-devices, else refused (201, the
     * device-limit code).
     */
    private String registerDevice(Element rq) {
        String deviceId = text(rq, "device-id");
        JsonArray devices = data.list("devices");
        boolean known = false;
        for (JsonObject d : Data.objects(devices)) {
            known |= str(d, "deviceId").equals(deviceId);
        }
        if (!known) {
            if (devices.size() >= intOr(str(data.account.getAsJsonObject("config"), "max-devices"), 0)) {
                throw new Failure(201, "The account has reached its device limit", deviceList());
            }
            JsonObject device = new JsonObject();
            device.addProperty("deviceId", deviceId);
            device.addProperty("clientNumber", text(rq, "client-number"));
            device.addProperty("clientName", text(rq, "client-name"));
            devices.add(device);
        }
        return serviceSetup(false);
    }

    /** A ticket-key is one of the tokens handed out earlier (ExternalAuth/AuthorizeExtAuth). */
    private String registerByKey(Element rq) {
        if (!data.knownToken(text(rq, "ticket-key"))) {
            throw new Failure(401, "Unknown ticket key");
        }
        return serviceSetup(true);
    }

    private String unregister(Element rq) {
        String activation = text(rq, "activation-number");
        data.tokens.remove(activation);
        return tag("status", "ok");
    }

    private String serviceSetup(boolean user) {
        return serviceSetup(user, str(data.account, "serviceName"));
    }

    private String serviceSetup(boolean user, String serviceName) {
        JsonObject u = data.user();
        String token = data.newToken();
        if (user) {
            userActivations.add(token);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(tag("activation-number", token)).append(tag("activation-id", token))
                .append(tag("service-url", server.baseUrl())).append(tag("baseapplication-url", server.baseUrl()))
                .append(tag("service-name", serviceName))
                .append(tag("display-service-name", data.serviceDisplayName(serviceName)));
        if (user) {
            sb.append(tag("user-name", str(u, "login"))).append("<user-profile>")
                    .append(tag("first-name", str(u, "firstName"))).append(tag("last-name", str(u, "lastName")))
                    .append(tag("user-name", str(u, "login"))).append(tag("logon-name", str(u, "login")))
                    .append(tag("account-number", str(u, "accountNumber"))).append("</user-profile>");
        }
        return sb.toString();
    }

    /** The activation numbers handed to signed-in users (a device's own activation is none of them). */
    private final java.util.Set<String> userActivations = new java.util.HashSet<>();

    private boolean signedIn(Element rq) {
        return data.knownToken(text(rq, "activation-number"));
    }

    private void requireSignedIn(Element rq) {
        if (!signedIn(rq)) {
            throw new Failure(401, "Not signed in");
        }
    }

    // ---- XML helpers -----------------------------------------------------------------------

    static String error(int code, String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><nd><error code=\"" + code + "\">" + esc(text) + "</error></nd>";
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    private static String flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean() ? "1" : "0";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Text of the first element of that name anywhere below the request, "" when absent. */
    private static String text(Element rq, String name) {
        NodeList nodes = rq.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static String firstText(Element rq, String... names) {
        for (String n : names) {
            String t = text(rq, n);
            if (!t.isEmpty()) {
                return t;
            }
        }
        return "";
    }

    static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static <T> List<T> page(List<T> list, int skip, int limit) {
        int from = Math.min(Math.max(skip, 0), list.size());
        int to = limit > 0 ? Math.min(from + limit, list.size()) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }
}
