/*
 * Sends one ApiRequest over HttpURLConnection on the calling thread and returns the parsed JSON.
 * It clears the request's error and checks connectivity, then writes the headers, authorization
 * and optional body. A 200 response is read as JSON, and a content-proxy envelope is unwrapped;
 * any status outside 2xx becomes a JsonException. Every failure is stored in request.error and
 * thrown at the end, so the request object also holds the outcome of its last run.
 */
package app.catalog;

import android.net.TrafficStats;
import android.text.TextUtils;

import app.di.AppContainer;
import app.ui2.NetworkUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import errors.ErrorParser;
import logging.Log2;
import logging.Log2.LogSink;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Callable;

import kotlin.text.Charsets;

public final class RequestCall implements Callable {

    /**
     * The REST api request.
     */
    public final ApiRequest request;

    public RequestCall(ApiRequest request) {
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        ApiRequest request = this.request;
        String u;

        // This tags socket traffic from this thread for Android's per-tag network stats; the tag
        // stays on the thread afterwards.
        TrafficStats.setThreadStatsTag(2);

        // Cleared first so that an error from an earlier run cannot fail this one.
        request.error = null;
        HttpURLConnection conn = null;
        JsonElement response = null;
        URL url = null;

        if (NetworkUtils.isConnected()) {
            u = request.getUrl();
            // An empty URL sends nothing and sets no error, so the result is JsonNull.
            if (!TextUtils.isEmpty(u)) {

                try {
                    url = new URL(u);
                    conn = (HttpURLConnection) url.openConnection();
                    // The connection gets 5 seconds to open and 60 seconds for each read.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(60000);

                    // Headers, method and body are written on every run, so a request run again
                    // (an Rx retry or a second subscriber) sends the same call.
                    {
                        AppContainer app = AppContainer.getInstance();
                        conn.setRequestProperty("User-Agent", app.localeManager.userAgent);
                        conn.setRequestProperty("Accept-Language", ApiRequest.acceptLanguage(Locale.getDefault()));

                        conn.setRequestMethod(request.method);

                        // The authorization header is added only when the request asks for it.
                        if (request.needsAuthorization) {
                            request.addAuthorization(conn);
                        }

                        // A body is written only when it is non-empty; setDoOutput has to come
                        // before getOutputStream, and the text is encoded as UTF-8.
                        if (!TextUtils.isEmpty(request.body)) {
                            conn.setRequestProperty("Content-Type", request.contentType);
                            conn.setDoOutput(true);
                            OutputStream os = conn.getOutputStream();
                            OutputStreamWriter osw = new OutputStreamWriter(os, Charsets.UTF_8);
                            osw.write(request.body);
                            osw.close();
                            os.close();
                        }
                    }

                    {
                        LogSink log = Log2.sink;
                        log.tag("REST API");
                        log.debug(request.name + " [RQ]:\n " + request.method + " " + url + "\n" + request.body);
                    }
                    // Set once the request is fully prepared and before the response is awaited,
                    // so it stays true even if reading the response fails.
                    request.initialized = true;
                    long start = System.currentTimeMillis();
                    // getResponseCode sends the request and blocks until the status line arrives.
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        // Only a 200 has its body parsed; any other 2xx, such as 204, is just
                        // logged and returns JsonNull.
                        if (code == 200) {
                            try (InputStreamReader streamReader = new InputStreamReader(conn.getInputStream())) {
                                response = new JsonParser().parse(streamReader);

                                {
                                    LogSink log = Log2.sink;
                                    log.tag("REST API");
                                    log.debug(request.name + " [RS]: Code:" + code + "(ws:" + conn.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - start) + "ms\n" + response.toString());
                                }


                                // proxied responses wrap the payload in Status/Data; on failure the whole response is kept
                                if (u.contains("useContentProxy")
                                        && response.isJsonObject()) {
                                    JsonObject jsonObject = response.getAsJsonObject();
                                    // A missing Status throws, and the catch below records it.
                                    // With {"Status":"Success","Data":{...}}, the Data value
                                    // becomes the result, since the check ignores case.
                                    String stat = jsonObject.get("Status").getAsString();
                                    JsonElement data = jsonObject.get("Data");
                                    if (!"success".equalsIgnoreCase(stat)) {
                                        // The envelope's Data is parsed as the error, which is
                                        // thrown at the end.
                                        request.error = new ErrorParser().parse(data);
                                    } else {
                                        response = data;
                                    }
                                }
                            }
                        } else {
                            {
                                LogSink log = Log2.sink;
                                log.tag("REST API");
                                log.debug(request.name + " [RS]: Code:" + code + "(ws:" + conn.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - start) + "ms");
                            }
                        }

                    } else {
                        // The error body is read before the branch so that both log paths can
                        // include it.
                        String errorMessage = ApiRequest.readErrorBody(conn);

                        // A 404 on a request that ignores not-found is logged at debug level and
                        // sets no error, so the caller gets JsonNull.
                        if ((code == 404) && request.ignoreNotFound) {
                            {
                                LogSink log = Log2.sink;
                                log.tag("REST API");
                                log.debug(request.name +
                                        " [RS]: Code:" + code + "(ws:" + conn.getHeaderFields().get("ws") + "), " +
                                        (System.currentTimeMillis() - start) + "ms\n Content: " + errorMessage);
                            }
                        } else {
                            {
                                LogSink log = Log2.sink;
                                log.tag("REST API");
                                log.error(request.name + " [RS]: Code:" + code + "(ws:" + conn.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - start) + "ms\n Content: " + errorMessage);
                            }
                            // Any other code, such as 500, becomes a JsonException carrying the
                            // error body and status code.
                            request.error = new JsonException(errorMessage, code);
                        }
                    }
                } catch (Exception exception) {
                    {
                        LogSink log = Log2.sink;
                        log.tag("REST API");
                        log.exception(exception);
                    }
                    // The exception is stored instead of thrown so that the finally block
                    // disconnects first; it is thrown below.
                    request.error = exception;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        } else {
            // With no connection, the call fails at once without building a URL.
            request.error = new IOException("No network connection");
        }

        if (request.error != null) {
            throw request.error;
        } else {
            // A missing body becomes JsonNull, so call never returns null.
            return response == null ? JsonNull.INSTANCE : response;
        }
    }
}
