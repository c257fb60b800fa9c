package app.catalog;

import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import device.DeviceInfo;
import logging.Log2;
import xml.ServerResponse;

/**
 * One command to the news service's XML interface (also written RegistrationRequest).
 *
 * The command is posted as
 * {@code <nd><request name="ACTION">[service header]BODY</request></nd>} to
 * {@code serverPaths[serverMode] + defaultEndpoint}, unless the caller passes its own URL. The
 * service header names the service and, for signed requests, carries its activation. The reply
 * is {@code <nd><response>...</response></nd>}; while execute runs it is parsed through the
 * android.sax listeners that callers attach below {@link #root} (the response element). A server
 * error is {@code <nd><error code="N">text</error></nd>}: it is recorded in errorCode,
 * errorMessage and errors and thrown as a ResponseException (DeviceLimitException for code 201).
 */
public class ServiceRequest {

    /** Server base path per server mode; AppContainer fills it at start-up. */
    public static final Map<String, String> serverPaths = new HashMap<>();
    /** The key of serverPaths in use. */
    public static String serverMode = "Productive";
    /** The path of the XML interface below the server base path. */
    public static String defaultEndpoint = "Services.ashx";
    /** The device this app runs on; AppContainer sets it at start-up. */
    public static DeviceInfo deviceInfo;
    /** Delivery-queue host paths by host key, and the key in use. */
    public static final Map<String, String> hosts = new HashMap<>();
    public static String hostKey = "default";
    /** Items of group replies, shared by all requests; lock on the list to touch it. */
    public static final LinkedList<RequestItem> requestItems = new LinkedList<>();

    private static final long CACHE_TTL_MS = 5 * 60 * 1000;
    private static final int CACHE_SIZE = 32;
    private static final Map<String, CachedReply> replyCache = new LinkedHashMap<>();

    public final String action;
    /** When true the whole reply is also kept as a tree in {@link #response}. */
    public final boolean keepResponse;

    private final RootElement document = new RootElement("nd");
    /** The reply's response element; attach parse listeners below it before execute. */
    public final Element root = document.getChild("response");
    /** The same element as {@link #root}. */
    public final Element rootElement = root;

    /** XML fragment placed inside the request element. */
    public String body;
    /** A second XML fragment, sent after body. */
    public String content;

    /** A successful reply may be answered from, and is stored in, a short-lived memory cache; an uncached one clears it. */
    public boolean useCache = true;
    /** A connection failure is tried once more. */
    public boolean retry = true;
    /** The service header may carry credentials; off for hosts other than the service's own. */
    public boolean secure = true;
    /** The service header carries the service's activation. */
    public boolean signed = true;
    /** The service header names the service and its user. */
    public boolean authorized = true;
    /** A server error is thrown; when false it is only recorded and logged. */
    public boolean showErrors = true;

    /** The reply's response element as a tree (only when built with keepResponse). */
    public ServerResponse response;
    /** The same tree as {@link #response}. */
    public ServerResponse result;
    /** Values that callers' listeners fill in. */
    public String resultText;
    public int count;
    public String status;

    public int errorCode;
    public String errorMessage;
    public final List<String> errors = new ArrayList<>();
    /** The account's devices, one per device element of the reply (AccountDeviceListener). */
    public final List<AccountDevice> devices = new ArrayList<>();

    public ServiceRequest(String action, boolean keepResponse) {
        this.action = action;
        this.keepResponse = keepResponse;
        // A response element clears what an earlier error element of the same reply recorded.
        root.setStartElementListener(new RequestResetListener(this));
        Element error = document.getChild("error");
        error.setStartElementListener(attributes -> {
            errorCode = parseCode(attributes.getValue("code"));
        });
        error.setEndTextElementListener(text -> {
            errorMessage = text;
            errors.add(text);
        });
        // A device-limit refusal lists the account's devices after its error element.
        document.getChild("devices").getChild("device").setStartElementListener(new AccountDeviceListener(this));
    }

    public static final class RequestItem {
        public String name;
        public String value;

        public void setName(String name) {
            this.name = name;
        }
    }

    /** Escapes text for use inside the request XML. */
    public String escape(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /** Appends {@code <name>value</name>} to the body, the value escaped. */
    public ServiceRequest addParam(String name, String value) {
        String element = "<" + name + ">" + escape(value) + "</" + name + ">";
        body = body == null ? element : body + element;
        return this;
    }

    public void execute(Service service, String url) {
        executeWithTimeouts(service, url, 10000, 60000);
    }

    public void execute(Service service, String url, int connectTimeoutMs, int readTimeoutMs) {
        executeWithTimeouts(service, url, connectTimeoutMs, readTimeoutMs);
    }

    public void send(Service service, String url) {
        executeWithTimeouts(service, url, 10000, 60000);
    }

    public void sendWithTimeouts(Service service, String url, int connectTimeoutMs, int readTimeoutMs) {
        executeWithTimeouts(service, url, connectTimeoutMs, readTimeoutMs);
    }

    /**
     * Sends the command and parses the reply through the attached listeners. Throws IOException
     * (undeclared, so that callers' error handling sees it as a connection error) when the server
     * cannot be reached, ResponseException when it
     * answers with an HTTP error or an error element, InvalidResponseException when the reply is
     * not XML.
     */
    public void executeWithTimeouts(Service service, String url, int connectTimeoutMs, int readTimeoutMs) {
        String target = TextUtils.isEmpty(url) ? serviceUrl() : url;
        String xml = buildXml(service);
        String cacheKey = target + "\n" + xml;
        // Only a read (a get- command) is answered from or kept in the cache: any other one is a write.
        boolean cacheable = useCache && action.startsWith("get-");
        byte[] reply = cacheable ? cached(cacheKey) : null;
        boolean fromCache = reply != null;
        if (reply == null) {
            try {
                reply = post(target, xml, connectTimeoutMs, readTimeoutMs);
            } catch (IOException first) {
                if (!retry) {
                    throw ServiceRequest.<RuntimeException>unchecked(first);
                }
                Log2.d(first);
                try {
                    reply = post(target, xml, connectTimeoutMs, readTimeoutMs);
                } catch (IOException second) {
                    throw ServiceRequest.<RuntimeException>unchecked(second);
                }
            }
        }
        errorCode = 0;
        errorMessage = null;
        errors.clear();
        try {
            Xml.parse(new java.io.ByteArrayInputStream(reply), Xml.Encoding.UTF_8, document.getContentHandler());
            if (keepResponse) {
                response = ServerResponse.parse(reply, "response");
                result = response;
            }
        } catch (Exception e) {
            throw new InvalidResponseException(action + ": " + e.getMessage());
        }
        if (errorCode != 0 || errorMessage != null) {
            Log2.tag("ServiceRequest").error(action + " failed: " + errorCode + " " + errorMessage);
            if (showErrors) {
                if (errorCode == 201) {
                    android.os.Bundle details = new android.os.Bundle();
                    details.putSerializable("devices", new ArrayList<>(devices));
                    throw new DeviceLimitException(errorCode, errorMessage, details);
                }
                throw new ResponseException(errorCode, errorMessage);
            }
            return;
        }
        if (cacheable) {
            if (!fromCache) {
                store(cacheKey, reply);
            }
        } else {
            // An uncached command changes what the server answers (a purchase, a write): earlier replies are stale.
            synchronized (replyCache) {
                replyCache.clear();
            }
        }
    }

    /** serverPaths[serverMode]; a relative test path is resolved against the productive one. */
    public static String serviceUrl() {
        String base = serverPaths.get(serverMode);
        String productive = serverPaths.get("Productive");
        if (base == null) {
            base = productive;
        }
        if (base == null) {
            throw new IllegalStateException("No server path for mode " + serverMode);
        }
        if (!base.contains("://") && productive != null) {
            base = join(productive, base);
        }
        return join(base, defaultEndpoint);
    }

    private static String join(String base, String path) {
        if (base.endsWith("/")) {
            return path.startsWith("/") ? base + path.substring(1) : base + path;
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    private String buildXml(Service service) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><nd><request name=\"").append(escape(action)).append("\">");
        if (service != null && secure) {
            if (authorized) {
                sb.append("<service-name>").append(escape(service.name)).append("</service-name>");
                if (!TextUtils.isEmpty(service.userName)) {
                    sb.append("<user-name>").append(escape(service.userName)).append("</user-name>");
                }
            }
            if (signed) {
                if (!TextUtils.isEmpty(service.activationNumber)) {
                    sb.append("<activation-number>").append(escape(service.activationNumber)).append("</activation-number>");
                }
                if (!TextUtils.isEmpty(service.activationId)) {
                    sb.append("<activation-id>").append(escape(service.activationId)).append("</activation-id>");
                }
            }
        }
        if (body != null) {
            sb.append(body);
        }
        if (content != null) {
            sb.append(content);
        }
        sb.append("</request></nd>");
        return sb.toString();
    }

    /** Throws e as it is, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E unchecked(Throwable e) throws E {
        throw (E) e;
    }

    private byte[] post(String target, String xml, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(connectTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(bytes);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ResponseException(code, conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static int parseCode(String code) {
        try {
            return code == null ? -1 : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] cached(String key) {
        synchronized (replyCache) {
            CachedReply entry = replyCache.get(key);
            if (entry == null) {
                return null;
            }
            if (System.currentTimeMillis() > entry.expiresAt) {
                replyCache.remove(key);
                return null;
            }
            return entry.reply;
        }
    }

    private static void store(String key, byte[] reply) {
        synchronized (replyCache) {
            replyCache.put(key, new CachedReply(reply, System.currentTimeMillis() + CACHE_TTL_MS));
            Iterator<String> it = replyCache.keySet().iterator();
            while (replyCache.size() > CACHE_SIZE && it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    private static final class CachedReply {
        final byte[] reply;
        final long expiresAt;

        CachedReply(byte[] reply, long expiresAt) {
            this.reply = reply;
            this.expiresAt = expiresAt;
        }
    }
}
