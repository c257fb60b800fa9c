// Stand-in for the app's server (not the real server): the in-memory data set, loaded from
// stubs/server/data/*.json. Every reply is computed from here, and writes change it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** The publications, issues, articles and the one user account; all access is synchronized. */
public final class Data {
    public final JsonObject catalog;
    public final JsonObject account;
    /** Activation numbers handed out by sign-in/registration; they are the REST bearer tokens too. */
    public final List<String> tokens = new ArrayList<>();

    public Data(Path dir) throws IOException {
        catalog = read(dir.resolve("catalog.json"));
        account = read(dir.resolve("account.json"));
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** stubs/server/data: -Dstandin.data, else searched upwards from the working directory. */
    public static Path findDataDir() {
        String configured = System.getProperty("standin.data");
        if (configured != null) {
            return Paths.get(configured);
        }
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            // e.g. target/test-classes of the project, when compiled by the build.
            starts.add(Paths.get(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception | Error ignored) {
            // no code source: the working directory alone is searched
        }
        for (Path start : starts) {
            for (Path p = start; p != null; p = p.getParent()) {
                for (String rel : new String[]{"stubs/server/data", "main/stubs/server/data", "data"}) {
                    Path candidate = p.resolve(rel);
                    if (Files.isRegularFile(candidate.resolve("catalog.json"))) {
                        return candidate;
                    }
                }
            }
        }
        throw new IllegalStateException("stubs/server/data not found; run from the repo or set -Dstandin.data=<dir>");
    }

    // ---- catalog -------------------------------------------------------------------------

    public List<JsonObject> publications() {
        return objects(catalog.getAsJsonArray("publications"));
    }

    public JsonObject publication(String cid) {
        for (JsonObject p : publications()) {
            if (str(p, "cid").equalsIgnoreCase(cid)) {
                return p;
            }
        }
        return null;
    }

    /** Issues of one title (all titles when cid is null), newest first. */
    public List<JsonObject> issues(String cid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : objects(catalog.getAsJsonArray("issues"))) {
            if (cid == null || str(i, "cid").equalsIgnoreCase(cid)) {
                list.add(i);
            }
        }
        list.sort(Comparator.comparing((JsonObject i) -> str(i, "date")).reversed());
        return list;
    }

    /** An issue by numeric id, or by key cid+yyyyMMdd (e.g. nd0120240501). */
    public JsonObject issue(String key) {
        if (key == null) {
            return null;
        }
        for (JsonObject i : issues(null)) {
            if (key.equals(str(i, "id")) || key.equalsIgnoreCase(issueKey(i))) {
                return i;
            }
        }
        return null;
    }

    public static String issueKey(JsonObject issue) {
        return str(issue, "cid") + str(issue, "date").replace("-", "");
    }

    public JsonObject latestIssue(String cid) {
        List<JsonObject> list = issues(cid);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every article, each with "issueId" and "cid" of its issue added. */
    public List<JsonObject> articles() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : issues(null)) {
            for (JsonObject a : objects(i.getAsJsonArray("articles"))) {
                a.addProperty("issueId", i.get("id").getAsInt());
                a.addProperty("cid", str(i, "cid"));
                a.addProperty("date", str(i, "date"));
                list.add(a);
            }
        }
        return list;
    }

    public JsonObject article(String id) {
        for (JsonObject a : articles()) {
            if (str(a, "id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    // ---- account ---------------------------------------------------------------------------

    /** The account signed in last (the data set's first user until another signs in). */
    public JsonObject user() {
        return account.getAsJsonObject("user");
    }

    /** The user whose login is the e-mail (any case), or null. */
    public JsonObject findUser(String login) {
        if (!account.has("users")) {
            JsonArray users = new JsonArray();
            users.add(user());
            account.add("users", users);
        }
        for (JsonObject u : objects(list("users"))) {
            if (str(u, "login").equalsIgnoreCase(login)) {
                return u;
            }
        }
        return null;
    }

    /** A new account for the e-mail with the one service it registered with. */
    public JsonObject addUser(String login, String password, String serviceName) {
        findUser(login);
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(5001 + list("users").size()));
        u.addProperty("login", login);
        u.addProperty("email", login);
        u.addProperty("password", password);
        u.addProperty("displayName", login);
        u.addProperty("accountNumber", 700001 + list("users").size());
        u.addProperty("skipCache", false);
        u.addProperty("withPublications", false);
        u.add("subscription", user().getAsJsonObject("subscription").deepCopy());
        JsonArray services = new JsonArray();
        services.add(serviceName);
        u.add("services", services);
        list("users").add(u);
        return u;
    }

    /** A service's display name from the data set's service list; the name itself when it has none. */
    public String serviceDisplayName(String name) {
        String display = str(account.getAsJsonObject("services"), name);
        return display.isEmpty() ? name : display;
    }

    public JsonArray list(String name) {
        return account.getAsJsonArray(name);
    }

    /** A new activation number for a signed-in device; it is accepted as a bearer token. */
    public String newToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    public boolean knownToken(String token) {
        return token != null && tokens.contains(token);
    }

    /** The cids an active user bundle covers. */
    public List<String> entitledCids() {
        List<String> cids = new ArrayList<>();
        for (JsonObject ub : objects(list("userBundles"))) {
            if (!"Active".equals(str(ub, "status"))) {
                continue;
            }
            JsonObject b = bundle(str(ub, "productId"));
            if (b != null) {
                for (JsonElement c : b.getAsJsonArray("cids")) {
                    if (!cids.contains(c.getAsString())) {
                        cids.add(c.getAsString());
                    }
                }
            }
        }
        return cids;
    }

    public JsonObject bundle(String productId) {
        for (JsonObject b : objects(list("bundles"))) {
            if (str(b, "productId").equals(productId)) {
                return b;
            }
        }
        return null;
    }

    public JsonObject collection(String id) {
        for (JsonObject c : objects(list("collections"))) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    // ---- helpers ---------------------------------------------------------------------------

    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static boolean contains(String text, String query) {
        return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
