package com.evsanor.pressreader.android.core.net;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.catalog.RequestCall;
import endpoints.ApiEndpoints;
import io.reactivex.Single;

/**
 * One call of the REST (JSON) service: path below the service's base URL, query parameters,
 * method and body. The execute forms return a Single that runs the call through RequestCall when
 * subscribed and emits the parsed JSON (JsonNull when the reply has no body); a failure reaches the
 * subscriber as the request's error (JsonException with the HTTP code, IOException when offline).
 */
public class ApiRequest {
    public final Service service;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();

    public String body;
    public String contentType = "application/json; charset=UTF-8";
    public String method = "GET";
    /** Shown in the log lines of this call. */
    public String name;
    /** When set, sent as the language query parameter. */
    public String language;
    /** The failure of the last run, or null. */
    public Exception error;
    /** Set once headers and body have been written for this request object. */
    public boolean initialized;
    /** The call carries the service's authorization token. */
    public boolean needsAuthorization = true;
    /** Callers' names for asking for the token; either one turns needsAuthorization on. */
    public boolean requiresAuth;
    public boolean authenticated;
    /** A 404 answer gives JsonNull instead of an error. */
    public boolean ignoreNotFound;
    /**
     * Callers' hints that the answer must be fresh. REST answers are never cached here, so every
     * call already goes to the server.
     */
    public boolean live;
    public boolean useCache;

    public ApiRequest(Service service, String path) {
        this.service = service;
        this.path = path;
        this.name = path;
    }

    /** Adds a query parameter; a null value is left out. */
    public ApiRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ApiRequest addParameter(String key, String value) {
        return addParam(key, value);
    }

    /** The body as sent (form or JSON text, with its content type set apart). */
    public String getRequestBody() {
        return body;
    }

    public void setRequestBody(String body) {
        this.body = body;
    }

    /** Sends the body (POST) for an answer the caller may not read. */
    public Single<JsonElement> submit() {
        return executePost();
    }

    public void setBody(JsonObject json) {
        body = json.toString();
        contentType = "application/json; charset=UTF-8";
    }

    public void setJsonBody(JsonObject json) {
        setBody(json);
    }

    /** The service's base URL (else the Main endpoint's) joined with the path and the query. */
    public String getUrl() {
        String base = service != null && !TextUtils.isEmpty(service.baseUrl) ? service.baseUrl : ApiEndpoints.current.getUrl();
        String p = path == null ? "" : path;
        String url;
        if (p.startsWith("http://") || p.startsWith("https://")) {
            url = p;
        } else if (TextUtils.isEmpty(base)) {
            return "";
        } else if (base.endsWith("/")) {
            url = p.startsWith("/") ? base + p.substring(1) : base + p;
        } else {
            url = p.startsWith("/") ? base + p : base + "/" + p;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            query.append(query.length() == 0 ? "" : "&").append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        if (!TextUtils.isEmpty(language)) {
            query.append(query.length() == 0 ? "" : "&").append("language=").append(Uri.encode(language));
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** Sets the Authorization header from the service's online token, when it has one. */
    public void addAuthorization(HttpURLConnection conn) {
        if (service == null) {
            return;
        }
        String token = AuthService.getOnlineToken(service);
        if (!TextUtils.isEmpty(token)) {
            conn.setRequestProperty("Authorization", "Bearer " + token);
        }
    }

    /** Runs the call with the method already set (GET unless changed). */
    public Single<JsonElement> execute() {
        if (requiresAuth || authenticated) {
            needsAuthorization = true;
        }
        return Single.fromCallable(new RequestCall(this)).map(r -> (JsonElement) r);
    }

    public Single<JsonElement> fetch() {
        return execute();
    }

    public Single<JsonElement> get() {
        return execute();
    }

    public Single<JsonElement> asSingle() {
        return execute();
    }

    public Single<JsonElement> toSingle() {
        return execute();
    }

    public Single<JsonElement> executePost() {
        method = "POST";
        return execute();
    }

    public Single<JsonElement> post() {
        return executePost();
    }

    public Single<JsonElement> send() {
        return executePost();
    }

    public Single<JsonElement> executePut() {
        method = "PUT";
        return execute();
    }

    public Single<JsonElement> delete() {
        method = "DELETE";
        return execute();
    }

    /** For calls whose answer carries nothing the caller uses; a body is sent with POST. */
    public Single<JsonElement> executeEmpty() {
        if (!TextUtils.isEmpty(body) && "GET".equals(method)) {
            method = "POST";
        }
        return execute();
    }

    public Single<JsonElement> executeRaw() {
        return execute();
    }

    /** The answer as JSON text ("null" when there is no body). */
    public Single<String> executeString() {
        return execute().map(JsonElement::toString);
    }

    /** Accept-Language value for a locale, e.g. "en-US,en;q=0.8". */
    public static String acceptLanguage(Locale locale) {
        String tag = locale.toLanguageTag();
        String lang = locale.getLanguage();
        if (TextUtils.isEmpty(lang) || lang.equals(tag)) {
            return tag;
        }
        return tag + "," + lang + ";q=0.8";
    }

    /** The error body of a failed answer as text; "" when there is none. */
    public static String readErrorBody(HttpURLConnection conn) {
        try (InputStream in = conn.getErrorStream()) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
