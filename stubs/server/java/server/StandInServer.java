// Stand-in for the app's server (not the real server): a small HTTP server on 127.0.0.1 that
// answers the app's XML commands and REST calls from the data set in stubs/server/data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes: a POST to any path ending in Services.ashx or DeliveryQueue.ashx goes to
 * {@link XmlCommands}; issues/KEY/content.zip is an issue's page archive ({@link IssueContent});
 * every other path goes to {@link RestApi}. So one base URL
 * ({@link #baseUrl()}) serves as serverPaths["Productive"], the service's baseUrl and the
 * ApiEndpoints Main URL.
 */
public final class StandInServer {
    /** A test's settings: the next so many page archives fail (503); an archive sends its second half once the gate opens. */
    public final java.util.concurrent.atomic.AtomicInteger contentFailures = new java.util.concurrent.atomic.AtomicInteger();
    public volatile java.util.concurrent.CountDownLatch contentGate;

    /** An issue's page archive (IssueContent), by the issue's key cid+yyyyMMdd. */
    private static final java.util.regex.Pattern CONTENT = java.util.regex.Pattern.compile("/issues/([^/]+)/content\\.zip");
    private final HttpServer http;
    private final Data data;
    private final XmlCommands xml;
    private final RestApi rest;
    /** Requests being answered, and when the last one came or ended (System.nanoTime). */
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActivity = System.nanoTime();

    private StandInServer(int port, Path dataDir) throws IOException {
        data = new Data(dataDir);
        xml = new XmlCommands(data, this);
        rest = new RestApi(data, this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with the data set found by Data.findDataDir. */
    public static StandInServer start(int port) throws IOException {
        return start(port, Data.findDataDir());
    }

    public static StandInServer start(int port, Path dataDir) throws IOException {
        StandInServer server = new StandInServer(port, dataDir);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://" + hostAndPort() + "/";
    }

    public String hostAndPort() {
        return "127.0.0.1:" + port();
    }

    /** The live data set, for tests that want to look at what writes changed. */
    public Data data() {
        return data;
    }

    /** True when no request is being answered and none came or ended in the last [millis] ms. */
    public boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.nanoTime() - lastActivity >= millis * 1_000_000L;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.nanoTime();
        try {
            answer(ex);
        } finally {
            lastActivity = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (ex.getRequestURI().getRawAuthority() != null && ex.getRequestURI().getScheme() == null) {
                // "//v1/upload" (LogUploader joins a base URL ending in "/" with "/v1/upload")
                // reads as authority "v1"; put it back into the path.
                path = "/" + ex.getRequestURI().getRawAuthority() + path;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith("Services.ashx") || path.endsWith("DeliveryQueue.ashx")) {
                if (!ex.getRequestMethod().equals("POST")) {
                    send(ex, 405, "text/plain", "POST only", null);
                    return;
                }
                send(ex, 200, "text/xml; charset=utf-8", xml.handle(body), null);
                return;
            }
            java.util.regex.Matcher content = CONTENT.matcher(path);
            if (content.matches()) {
                byte[] zip;
                synchronized (data) {
                    zip = IssueContent.archive(data, content.group(1));
                }
                if (zip == null) {
                    send(ex, 404, "text/plain", "No issue " + content.group(1), null);
                } else if (contentFailures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                    send(ex, 503, "text/plain", "Unavailable", null);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "application/zip");
                    ex.sendResponseHeaders(200, zip.length);
                    java.util.concurrent.CountDownLatch gate = contentGate;
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(zip, 0, zip.length / 2);
                        os.flush();
                        if (gate != null) {
                            gate.await(60, java.util.concurrent.TimeUnit.SECONDS);
                        }
                        os.write(zip, zip.length / 2, zip.length - zip.length / 2);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return;
            }
            if (path.startsWith("/images/masthead/")) {
                // Masthead images are plain placeholders: a solid block of the asked height (the
                // query's, at most 128 px; 64 without one), four times as wide; white ones white.
                String h = query(ex.getRequestURI().getRawQuery()).get("height");
                int height = h != null && h.matches("\\d{1,3}") && !h.equals("0") ? Math.min(128, Integer.parseInt(h)) : 64;
                byte[] png = IssueContent.PageImage.solid(height * 4, height, path.endsWith("/white") ? 0xFFFFFF : 0x1F4E8C);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(png);
                }
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                auth = auth.substring(7).trim();
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            // Retrofit (DalraVanApi) sends its token as the accessToken query parameter.
            if (auth == null && query.containsKey("accessToken")) {
                auth = query.get("accessToken");
            }
            String decodedPath = URLDecoder.decode(path, StandardCharsets.UTF_8);
            RestApi.Reply r = rest.handle(ex.getRequestMethod(), decodedPath, query, new String(body, StandardCharsets.UTF_8), auth);
            send(ex, r.status, "application/json; charset=utf-8", r.body == null ? null : r.body.toString(), r.location);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", "Stand-in server error: " + e, null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text, String location) throws IOException {
        if (location != null) {
            ex.getResponseHeaders().set("Location", location);
        }
        if (text == null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        return RestApi.form(raw);
    }

    /** java server.StandInServer [port]  (default 8080; 127.0.0.1 only). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println("Stand-in server at " + server.baseUrl() + " (XML: " + server.baseUrl() + "Services.ashx)");
    }
}
