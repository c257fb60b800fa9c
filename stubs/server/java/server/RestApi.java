// Stand-in for the app's server (not the real server): the REST/JSON paths that the app's
// ApiRequest (core/net/ApiRequest.java, run by app/catalog/RequestCall.java) and Retrofit
// (dalravan/DalraVanApi.java via garmelor) call below the service's base URL.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.Data.contains;
import static server.Data.objects;
import static server.Data.str;
import static server.XmlCommands.intOr;
import static server.XmlCommands.page;

/** Routes one REST call by method and path; answers JSON, or an HTTP error status. */
public final class RestApi {
    private final Data data;
    private final StandInServer server;
    /** ExternalAuth request keys: key -> authorized yet. */
    private final Map<String, Boolean> requestKeys = new LinkedHashMap<>();

    /**
     * Keeps both references. Keys from GetRequestKey are held in requestKeys on this instance, so
     * they last only as long as this RestApi does.
     */
    public RestApi(Data data, StandInServer server) {
        this.data = data;
        this.server = server;
    }

    /** The answer: HTTP status and JSON body (null for no body). */
    public static final class Reply {
        /**
         * The HTTP status. Only ok gives 200, fail gives the status it is passed, and upload gives
         * 201.
         */
        public final int status;
        public final JsonElement body;
        /** Sent as the Location header when set. */
        public String location;

        /**
         * Not public, so replies are built inside the server package, here mostly through ok and
         * fail. A null body means the reply has no body at all, as upload's 201 has; that is
         * different from a JSON null.
         */
        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * Every success except upload's 201 comes from here. Because handle wraps a proxied reply only
     * when its status is 200, only replies built here can get the {Status, Data} envelope.
     */
    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /**
     * An error body is always {"message": text}. Its status is never 200, so handle never wraps
     * it, even when useContentProxy is present.
     */
    static Reply fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Reply(status, o);
    }

    /**
     * Slashes at either end are trimmed before splitting, so "/v1/articles/42/" becomes p =
     * "v1/articles/42" and s = ["v1", "articles", "42"]. The route handlers then take ids by
     * position, for example s[2]. A null body is passed on as "", which parseObject turns into
     * null. Handlers therefore see one "bad body" case for both a missing body and a malformed
     * one.
     */
    public Reply handle(String method, String path, Map<String, String> q, String body, String auth) {
        String p = path.replaceAll("^/+", "").replaceAll("/+$", "");
        String[] s = p.split("/");
        // Routing and every write to the data set run while this thread holds the data object's
        // monitor, so two requests cannot interleave their changes. requestKeys is a plain
        // LinkedHashMap. It is touched only from route, so it is also used under this lock.
        synchronized (data) {
            Reply r = route(method, p, s, q, body == null ? "" : body, auth);
            // The test is containsKey, so the parameter's value does not matter:
            // "?useContentProxy=false" still wraps. Only 200 replies are wrapped. A 401, a 404 or
            // upload's 201 passes through unchanged.
            if (r != null && q.containsKey("useContentProxy") && r.status == 200) {
                // RequestCall unwraps {Status, Data} when the URL carries useContentProxy.
                JsonObject wrapped = new JsonObject();
                wrapped.addProperty("Status", "success");
                // When the wrapped body is JSON null, the envelope carries "Data": null. Examples
                // are removeHistory and changeMyNewspapers.
                wrapped.add("Data", r.body);
                return ok(wrapped);
            }
            // A null from route means no pattern matched. The message quotes the path as it was
            // received, before trimming.
            return r != null ? r : fail(404, "Unknown path " + path);
        }
    }

    /**
     * The first matching test wins, so the order of the lines is part of the routing. "[^/]+"
     * matches exactly one segment, which is why each handler can index s directly. Most routes
     * ignore the method. Only the routes that test m, and pageSetCollections, which is given m,
     * react to it.
     */
    private Reply route(String m, String p, String[] s, Map<String, String> q, String body, String auth) {
        // ---- articles ----
        if (p.matches("v1/articles/[^/]+") && m.equals("GET") && q.containsKey("language")) return translatedArticle(s[2], q.get("language")); // reading/nativeflow/ArticleDetailsView.kt translateArticle
        if (p.matches("v1/articles/[^/]+") && m.equals("GET")) return article(s[2], auth); // app/catalog/ArticleApi.java fetchArticle
        if (p.equals("articles/GetItems")) return articleItems(q); // app/catalog/ArticleApi.java fetchArticleItems
        // A PUT replaces the article's collections. Any other method reaches the next line and
        // only lists them.
        if (p.matches("v1/articles/[^/]+/collections") && m.equals("PUT")) return saveArticleCollections(s[2], body); // app/collectiondialog/SaveToCollectionDialog.kt, app/articledetails/BookmarkDeleteAction.kt
        if (p.matches("v1/articles/[^/]+/collections")) return articleCollections(s[2]); // app/catalog/CollectionsApi.java fetchArticleCollections
        // The link is built only when data.article finds the id, so an unknown article answers 404
        // rather than a URL.
        if (p.matches("v1/articles/[^/]+/directlink")) return directLink("a/", s[2], data.article(s[2]) != null); // app/di3/BookmarkUseCase.kt, app/comments/CommentDirectLinkHandler.kt
        if (p.matches("articles/[^/]+/similars")) return similars(s[1]); // feed/SimilarStoriesFeed.java
        // ---- search ----
        if (p.equals("v2/search")) return search(q); // app/catalog/SearchRequestFactory.kt
        if (p.equals("fts/GetRecommendation")) return recommendations(q); // app/catalog/SearchApi.java searchRecommendations
        if (p.equals("fts/GetHistory")) return history(q); // app/catalog/SearchApi.java fetchHistory
        if (p.equals("fts/RemoveHistory")) return removeHistory(); // app/catalog/SearchApi.java removeHistory
        if (p.equals("catalog/publications")) return publications(q); // app/catalog4/CatalogClient.kt, search/SearchAdapter.java
        if (p.equals("catalog/books")) return books(q); // books/BooksRepository.kt searchBooks, books
        if (p.matches("catalog/books/[^/]+")) return book(s[2]); // books/BooksRepository.kt getBook
        if (p.matches("books/[^/]+/license")) return bookLicense(s[1], q); // books/BooksRepository.kt requestLicense
        if (p.matches("books/[^/]+/content")) return bookContent(s[1], q); // books/BooksRepository.kt loadContent
        if (p.matches("catalog/publications/[^/]+/owner")) return owner(s[2]); // app/catalog/CatalogRepository.kt
        if (p.matches("catalog/publications/[^/]+/mastheads")) return mastheads(s[2]); // app/catalog/CatalogRepository.kt
        if (p.equals("personalization/v1/tags/search")) return tags(q); // app/catalog4/TagSearchClient.kt
        // ---- collections ----
        if (p.equals("collections")) return ok(itemsOf(collections(str(data.user(), "userId")))); // app/catalog/CollectionsApi.java fetchCollections: the user's own
        if (p.matches("user/[^/]+/collections")) return userCollections(s[1], auth); // app/catalog/CollectionsApi.java fetchUserCollections
        if (p.matches("users/[^/]+/collections/[^/]+/items")) return collectionItems(s[1], s[3], q); // feed/BookmarksFeed.kt
        // ---- page sets ----
        if (p.equals("v1/pagesets") && m.equals("POST")) return createPageSet(body); // app/catalog/PageSetApi.java createPageSet
        // The method test matters here. The directlink and collections paths have more segments
        // and never match this pattern, so they reach the lines after it.
        if (p.matches("v1/pagesets/[^/]+") && m.equals("GET")) return pageSet(s[2]); // app/catalog/PageSetApi.java fetchPageSet
        if (p.matches("v1/pagesets/[^/]+/directlink")) return directLink("p/", s[2], findPageSet(s[2]) != null); // app/catalog/PageSetApi.java fetchDirectLink
        // No method test: pageSetCollections itself tells a read from a replacement.
        if (p.matches("v1/pagesets/[^/]+/collections")) return pageSetCollections(m, s[2], body); // app/catalog/PageSetApi.java fetchCollectionsByPageSet / fetchCollections (PUT)
        // ---- my newspapers ----
        if (p.equals("mynewspapers/GetMyNewspapers")) return myNewspapers(q); // app/catalog/MyNewspapersRepository.kt fetchMyCids
        if (p.equals("mynewspapers/AddByCid")) return changeMyNewspapers(q.get("cid"), true); // app/catalog/MyNewspapersRepository.kt updateMyNewspaper
        if (p.equals("mynewspapers/DeleteMyNewspaper")) return changeMyNewspapers(q.get("cid"), false); // app/catalog/MyNewspapersRepository.kt updateMyNewspaper
        // ---- issues ----
        if (p.equals("IssueInfo/GetIssueInfo")) return issueInfo(q.get("issue")); // app/catalog/IssueApi.java getIssueInfo
        if (p.equals("pagesmetadata")) return pagesMetadata(q); // app/catalog/IssueApi.java getPagesMetadata
        // ---- comments and votes ----
        if (p.equals("articlecomments/GetArticleThread")) return thread(q.get("articleid"), auth); // app/comments3/CommentsRepository.kt
        // PostComment reads a JSON body, while DeleteComment on the next line reads a form-encoded
        // body through form.
        if (p.equals("articlecomments/PostComment")) return postComment(parseObject(body), auth); // offline/queue/OfflineQueue.kt
        if (p.equals("articlecomments/DeleteComment")) return deleteComment(form(body), auth); // app/comments/CommentDeleteListener.kt
        if (p.equals("articlecomments/AbuseReport")) return abuseReport(body); // app/comments/CommentAbuseReportListener.kt
        if (p.equals("social/vote")) return vote(q.get("id"), q.get("vote"), auth); // app/catalog/SocialVoteApi.java
        if (p.equals("social/info")) return socialInfo(q.get("id")); // app/api/SocialApi.kt
        // ---- account and profile ----
        if (p.equals("v1/accounts/current/profile")) return authed(auth, this::profile); // app/catalog/AccountApi.java getAccountInfo
        if (p.equals("v1/accounts/current/notificationsettings")) return notificationSettings(m, body, auth); // app/catalog/AccountApi.java
        if (p.equals("v1/accounts/current/password")) return password(body, auth); // app/catalog/AccountApi.java updatePassword
        if (p.equals("v1/accounts/current/email")) return email(body, auth); // app/catalog/AccountApi.java updateEmail
        if (p.equals("v1/accounts/current/emailconsents")) return emailConsents(body, auth); // app/catalog/AccountApi.java updateEmailConsent
        if (p.equals("social/profiles/current")) return authed(auth, this::socialProfile); // app/catalog/SocialProfileApi.java fetchCurrentProfile
        if (p.matches("social/profiles/[^/]+/feed")) return profileFeed(s[2], q); // feed/SocialProfileFeed.java
        // Only a POST follows or unfollows. Any other method on these paths falls to the next
        // line, which takes s[3] ("follow" or "unfollow") as a user id.
        if (p.matches("social/profiles/[^/]+/(follow|unfollow)") && m.equals("POST")) return follow(s[2], s[3].equals("follow")); // app/articledetails/FollowToggleListener.java
        // The catch-all for four-segment social/profiles paths. It must come after the feed and
        // follow lines, or it would take their requests. Note that it reads s[3], the last
        // segment, not s[2].
        if (p.matches("social/profiles/[^/]+/[^/]+")) return followInfo(s[3]); // app/catalog/SocialProfileApi.java fetchProfile
        if (p.equals("user/library/profile")) return authed(auth, this::libraryProfile); // app/ui2/ProfileFetcher.java
        if (p.equals("subscriptions/trial/eligibility")) return trialEligibility(); // app/catalog/TrialEligibilityRepository.kt
        if (p.matches("subscriptions/behaviourprofiles/[^/]+/cases/ManageSubscription")) return manageSubscription(); // app/catalog/ManageSubscriptionApi.java
        // ---- sign-in helpers ----
        if (p.equals("ExternalAuth/GetRequestKey")) return requestKey(); // app/piano/auth/ExternalAuthFragment.kt
        if (p.equals("ExternalAuth/AuthorizeExtAuth")) return authorizeExtAuth(body); // app/piano/auth/ExternalAuthFragment.kt
        if (p.equals("ExternalAuth/AuthorizeToken")) return authorizeToken(body); // app/catalog/ExternalAuthApi.java
        // ---- home feed, config, misc ----
        if (p.equals("v1/homefeed/items")) return homeFeed(q); // app/catalog/HomeFeedApi.java fetchHomeFeed, feed/ServiceFeed.kt
        if (p.equals("v1/homefeed/token")) return homeFeedToken(body); // app/catalog/HomeFeedApi.java registerToken
        if (p.equals("preload")) return preload(); // app/catalog/HomeFeedApi.java loadPreloadedFeed
        // A deep copy, so the reply object never shares members with the stored config.
        if (p.equals("v1/clientconfig")) return ok(data.account.getAsJsonObject("config").deepCopy()); // app/catalog/ImageUrls.kt getClientConfig
        if (p.equals("SponsorshipManager/SetHotzoneStatus")) return setHotzone(q, body); // app/catalog/HotzoneApi.java
        if (p.equals("SponsorshipManager/GetDalravan")) return dalraVanConfiguration(); // garmelor/DalraVanConfigurationFetch.kt (Retrofit, dalravan/DalraVanApi.java)
        if (p.equals("SponsorshipManager/GetNotificationTitles")) return notificationTitles(); // garmelor/NotificationTitlesFetch.kt (Retrofit, dalravan/DalraVanApi.java)
        if (p.equals("TopNewsFeed/GetMonitorArticles")) return monitorArticles(q); // feed/MonitorFeed.java
        if (p.equals("v1/publications/feed/latest-news")) return latestNews(q); // feed/LatestNewsFeed.kt
        if (p.matches("gifts/campaigns/[^/]+/allocategift")) return allocateGift(s[2], auth); // app/catalog/GiftAllocator.java
        if (p.equals("v1/upload") && m.equals("POST")) return upload(); // app/catalog/LogUploader.kt
        if (p.equals("analytics/customprofiles")) return customProfiles(q.get("cid")); // core/analytics/customprofiles/ProfileManager.kt getProfiles
        if (p.equals("analytics/customprofile")) return customProfile(q.get("id")); // core/analytics/customprofiles/ProfileManager.kt loadProfileTracker
        if (p.equals("analytics/hits")) return profileHit(q); // core/analytics/customprofiles/ProfileTracker.kt (a profile's event URLs)
        // No route matched. handle turns this into a 404.
        return null;
    }

    // ---- articles --------------------------------------------------------------------------

    /** The "new format" article app/article/json/ArticleParser.kt reads (id, title, paragraphs...). */
    private JsonObject articleJson(JsonObject a) {
        // The article must come from data.article or data.articles, which add issueId, cid and
        // date to it; "issueId" and "page" are read with get(...).getAsInt() and must be present.
        // The article's whole text becomes a single "text" paragraph.
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "id"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("author", str(a, "author"));
        o.addProperty("shortContent", str(a, "text"));
        JsonArray paragraphs = new JsonArray();
        JsonObject para = new JsonObject();
        // ArticleParser takes "text" and "title" paragraphs as the article's text lines.
        para.addProperty("type", "text");
        para.addProperty("text", str(a, "text"));
        paragraphs.add(para);
        o.add("paragraphs", paragraphs);
        JsonObject issue = new JsonObject();
        issue.addProperty("id", a.get("issueId").getAsInt());
        issue.addProperty("cid", str(a, "cid"));
        issue.addProperty("date", str(a, "date"));
        // The same form as Data.issueKey: the cid followed by the date without dashes. For
        // example, cid "nd01" and date "2024-05-01" give "nd0120240501".
        issue.addProperty("key", str(a, "cid") + str(a, "date").replace("-", ""));
        o.add("issue", issue);
        // An unknown cid gives null here. str answers "" for a null object, so the publication
        // fields come out as empty strings rather than failing.
        JsonObject pub = data.publication(str(a, "cid"));
        // The issue carries its title's name, as the article's share text shows it.
        issue.addProperty("title", str(pub, "title"));
        JsonObject publication = new JsonObject();
        publication.addProperty("cid", str(pub, "cid"));
        publication.addProperty("title", str(pub, "title"));
        publication.addProperty("language", str(pub, "language"));
        publication.addProperty("country", str(pub, "country"));
        o.add("publication", publication);
        o.addProperty("page", a.get("page").getAsInt());
        o.addProperty("section", str(a, "section"));
        return o;
    }

    /**
     * The article with the reader's access to it: full (2) for a free title or a signed-in user
     * whose active bundle covers the title, else a preview (1).
     */
    private Reply article(String id, String auth) {
        // Access is worked out per request and is not stored on the article.
        JsonObject a = data.article(id);
        if (a == null) {
            return fail(404, "No article " + id);
        }
        JsonObject o = articleJson(a);
        JsonObject pub = data.publication(str(a, "cid"));
        // The first test needs an explicit true isFree; a missing flag counts as not free.
        // Otherwise the token must be one of those handed out, and the title must be in
        // entitledCids. For example, a known token with no active bundle covering the cid gives
        // access 1.
        boolean full = (pub != null && pub.has("isFree") && pub.get("isFree").getAsBoolean())
                || (data.knownToken(auth) && data.entitledCids().contains(str(a, "cid")));
        o.addProperty("access", full ? 2 : 1);
        return ok(o);
    }

    /** The article in another language, from its "translations" in the data; 404 when it has none. */
    private Reply translatedArticle(String id, String language) {
        // The lookup is the same as for the plain article, so an unknown id is a 404 before
        // translations are looked at.
        JsonObject a = data.article(id);
        if (a == null) {
            return fail(404, "No article " + id);
        }
        JsonObject translations = a.getAsJsonObject("translations");
        if (translations == null || !translations.has(language)) {
            return fail(404, "No translation of " + id + " into " + language);
        }
        // A deep copy, so overwriting title and text leaves the stored article untouched. The copy
        // keeps issueId, cid and date, which articleJson needs.
        JsonObject translated = a.deepCopy();
        JsonObject t = translations.getAsJsonObject(language);
        translated.addProperty("title", str(t, "title"));
        translated.addProperty("text", str(t, "text"));
        JsonObject o = articleJson(translated);
        o.addProperty("language", language);
        return ok(o);
    }

    private Reply articleItems(Map<String, String> q) {
        JsonArray list = new JsonArray();
        // A comma list of ids, each trimmed. Ids with no article are skipped, so the answer keeps
        // the asked order but may be shorter. A missing parameter gives an empty list.
        for (String id : q.getOrDefault("articles", "").split(",")) {
            JsonObject a = data.article(id.trim());
            if (a != null) {
                list.add(articleJson(a));
            }
        }
        JsonObject o = new JsonObject();
        o.add("Articles", list);
        return ok(o);
    }

    private Reply articleCollections(String articleId) {
        if (data.article(articleId) == null) {
            return fail(404, "No article " + articleId);
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(data.list("collections"))) {
            // JsonArray.contains compares with equals. A collection's article ids must therefore
            // be stored as JSON strings: a stored number 42 does not equal the string "42".
            if (c.getAsJsonArray("articles").contains(new JsonPrimitive(articleId))) {
                list.add(collectionJson(c));
            }
        }
        JsonObject o = new JsonObject();
        o.add("collections", list);
        return ok(o);
    }

    /** PUT {"collections":[{id}]}: the article is in exactly these collections; answers them. */
    private Reply saveArticleCollections(String articleId, String body) {
        if (data.article(articleId) == null) {
            return fail(404, "No article " + articleId);
        }
        JsonObject in = parseObject(body);
        if (in == null || !in.has("collections")) {
            return fail(400, "Expected {\"collections\":[...]}");
        }
        // Every named collection is checked before anything changes. One unknown id answers 404
        // and leaves all collections as they were.
        java.util.Set<String> wanted = new java.util.HashSet<>();
        for (JsonElement e : in.getAsJsonArray("collections")) {
            String cid = str(e.getAsJsonObject(), "id");
            if (data.collection(cid) == null) {
                return fail(404, "No collection " + cid);
            }
            wanted.add(cid);
        }
        JsonPrimitive id = new JsonPrimitive(articleId);
        for (JsonObject c : objects(data.list("collections"))) {
            JsonArray articles = c.getAsJsonArray("articles");
            // Every collection loses the article first, then only the wanted ones get it back,
            // appended at the end. An empty "collections" list removes the article from all of
            // them. remove drops only the first occurrence.
            articles.remove(id);
            if (wanted.contains(str(c, "id"))) {
                articles.add(id);
            }
        }
        // Answers with the new membership, read back through articleCollections.
        return articleCollections(articleId);
    }

    private Reply directLink(String kind, String id, boolean exists) {
        if (!exists) {
            return fail(404, "Nothing to link: " + id);
        }
        JsonObject o = new JsonObject();
        // The address is the server's base URL followed by the kind ("a/" or "p/") and the id.
        o.addProperty("url", server.baseUrl() + kind + id);
        return ok(o);
    }

    /** Articles of other issues that share a title word with this one. */
    private Reply similars(String id) {
        JsonObject a = data.article(id);
        if (a == null) {
            return fail(404, "No article " + id);
        }
        JsonArray list = new JsonArray();
        for (JsonObject other : data.articles()) {
            if (str(other, "id").equals(id)) {
                continue;
            }
            // Only title words longer than three characters count. For a title "Storm hits coast",
            // the words "Storm", "hits" and "coast" are tried against another article's title and
            // text, ignoring case. Only the article itself is skipped, so articles of the same
            // issue can be listed.
            for (String word : str(a, "title").split(" ")) {
                if (word.length() > 3 && contains(str(other, "title") + " " + str(other, "text"), word)) {
                    list.add(articleJson(other));
                    // The break adds an article at most once, however many words match.
                    break;
                }
            }
        }
        return ok(itemsOf(list));
    }

    // ---- search ----------------------------------------------------------------------------

    private Reply search(Map<String, String> q) {
        // Every filter is optional. An empty or absent value lets every article through that test.
        String query = q.getOrDefault("Query", "");
        String languages = q.getOrDefault("Languages", "");
        String countries = q.getOrDefault("Countries", "");
        String author = q.getOrDefault("Author", "");
        String start = q.getOrDefault("StartDate", "");
        String end = q.getOrDefault("EndDate", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : data.articles()) {
            JsonObject pub = data.publication(str(a, "cid"));
            if (!query.isEmpty() && !contains(str(a, "title") + " " + str(a, "text"), query)) continue;
            // Commas are added on both sides so that only whole entries match. With Languages
            // "en,fr", ",en,fr," contains ",en," but not ",e,". contains also ignores case.
            if (!languages.isEmpty() && !contains("," + languages + ",", "," + str(pub, "language") + ",")) continue;
            if (!countries.isEmpty() && !contains("," + countries + ",", "," + str(pub, "country") + ",")) continue;
            if (!author.isEmpty() && !contains(str(a, "author"), author)) continue;
            // The dates are yyyy-MM-dd strings, so string order is date order. StartDate and
            // EndDate are cut to their first ten characters, for example "2024-05-01T00:00:00Z" to
            // "2024-05-01". Both ends are inclusive.
            if (!start.isEmpty() && str(a, "date").compareTo(start.substring(0, Math.min(10, start.length()))) < 0) continue;
            if (!end.isEmpty() && str(a, "date").compareTo(end.substring(0, Math.min(10, end.length()))) > 0) continue;
            hits.add(a);
        }
        // Any SortOrder other than "Date", or none, sorts by relevance.
        if ("Date".equals(q.get("SortOrder"))) {
            hits.sort(Comparator.comparing((JsonObject a) -> str(a, "date")).reversed());
        } else {
            // Relevance: title matches first, then newest.
            hits.sort(Comparator.comparing((JsonObject a) -> !contains(str(a, "title"), query))
                    .thenComparing(Comparator.comparing((JsonObject a) -> str(a, "date")).reversed()));
        }
        // ContinuationToken is an offset into the sorted hits. intOr is given 0 and 20 as the
        // fallbacks for the token and the limit.
        int offset = intOr(q.getOrDefault("ContinuationToken", "0"), 0);
        int limit = intOr(q.getOrDefault("Limit", "20"), 20);
        JsonArray items = new JsonArray();
        for (JsonObject a : page(hits, offset, limit)) {
            items.add(articleJson(a));
        }
        JsonObject o = itemsOf(items);
        o.addProperty("totalCount", hits.size());
        // The next offset, or -1 once the page reaches the end. For 45 hits and a limit of 20:
        // offset 0 gives 20 items and 20, offset 20 gives 40, and offset 40 gives 5 items and -1.
        o.addProperty("continuationToken", offset + items.size() < hits.size() ? offset + items.size() : -1);
        return ok(o);
    }

    /** Article titles and search history entries that start with the pattern. */
    private Reply recommendations(Map<String, String> q) {
        // Matches anywhere in the title, ignoring case, not only at its start. Two articles with
        // the same title give the title twice.
        String pattern = q.getOrDefault("pattern", "");
        JsonArray list = new JsonArray();
        for (JsonObject a : data.articles()) {
            if (contains(str(a, "title"), pattern)) {
                list.add(str(a, "title"));
            }
        }
        // The answer is a bare JSON array of strings, starting at index 0, with rowCount passed as
        // the size (fallback 0).
        return ok(page(list.asList(), 0, intOr(q.getOrDefault("rowCount", "0"), 0)).stream()
                .collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
    }

    private Reply history(Map<String, String> q) {
        String pattern = q.getOrDefault("pattern", "");
        JsonArray list = new JsonArray();
        // The account's searchHistory entries must be JSON strings, because getAsString is called
        // on each one.
        for (JsonElement e : data.list("searchHistory")) {
            if (contains(e.getAsString(), pattern)) {
                list.add(e.getAsString());
            }
        }
        return ok(page(list.asList(), 0, intOr(q.getOrDefault("rowCount", "0"), 0)).stream()
                .collect(JsonArray::new, JsonArray::add, JsonArray::addAll));
    }

    private Reply removeHistory() {
        // Replaces the list with an empty array rather than clearing the old one. The reply body
        // is JSON null.
        data.account.add("searchHistory", new JsonArray());
        return ok(JsonNull.INSTANCE);
    }

    /** The items catalog4/PublicationMapper reads: id, name, cid, slug, isFree, latestIssue. */
    private JsonObject publicationJson(JsonObject p) {
        JsonObject o = new JsonObject();
        // "id" and "isFree" are read with get(...), so every publication must have both. The
        // missing isFree that article() treats as false would fail here.
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("name", str(p, "title"));
        o.addProperty("cid", str(p, "cid"));
        o.addProperty("slug", str(p, "slug"));
        o.addProperty("isFree", p.get("isFree").getAsBoolean());
        o.addProperty("countryCode", str(p, "country"));
        o.addProperty("languageCode", str(p, "language"));
        o.addProperty("type", str(p, "type"));
        // A title with no issues gets no latestIssue member at all.
        JsonObject latest = data.latestIssue(str(p, "cid"));
        if (latest != null) {
            JsonObject issue = new JsonObject();
            issue.addProperty("id", latest.get("id").getAsInt());
            issue.addProperty("cid", str(latest, "cid"));
            // The issue date as midnight UTC: "2024-05-01" becomes "2024-05-01T00:00:00Z".
            issue.addProperty("issueDate", str(latest, "date") + "T00:00:00Z");
            o.add("latestIssue", issue);
        }
        return o;
    }

    private Reply publications(Map<String, String> q) {
        String query = q.getOrDefault("q", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : data.publications()) {
            // The query is matched against the title and the cid together, so searching by a cid
            // finds its title.
            if (query.isEmpty() || contains(str(p, "title") + " " + str(p, "cid"), query)) {
                hits.add(p);
            }
        }
        String order = q.getOrDefault("orderBy", "");
        // A prefix test, so anything after "name" is ignored and the titles are always sorted
        // ascending.
        if (order.startsWith("name")) {
            hits.sort(Comparator.comparing((JsonObject p) -> str(p, "title")));
        } else if (order.startsWith("latestIssueDate")) {
            // Newest latest issue first. A title with no issues gets "" and sorts last in this
            // reversed order.
            hits.sort(Comparator.comparing((JsonObject p) -> str(data.latestIssue(str(p, "cid")), "date")).reversed());
        } else {
            // The default order puts titles that contain the query first (false sorts before
            // true), then sorts by title. With an empty query every title matches and the order is
            // just alphabetical.
            hits.sort(Comparator.comparing((JsonObject p) -> !contains(str(p, "title"), query)).thenComparing(p -> str(p, "title")));
        }
        JsonArray items = new JsonArray();
        // totalCount below counts every hit, not only this page.
        for (JsonObject p : page(hits, intOr(q.getOrDefault("offset", "0"), 0), intOr(q.getOrDefault("limit", "0"), 0))) {
            items.add(publicationJson(p));
        }
        JsonObject o = itemsOf(items);
        o.addProperty("totalCount", hits.size());
        return ok(o);
    }

    // ---- books ------------------------------------------------------------------------------

    private JsonObject findBook(String cid) {
        // Matches the cid exactly, with case. Publication lookups ignore case.
        for (JsonObject b : objects(data.catalog.getAsJsonArray("books"))) {
            if (str(b, "cid").equals(cid)) {
                return b;
            }
        }
        return null;
    }

    /** A book as the catalog lists it: no text, its content's version. */
    private JsonObject bookJson(JsonObject b) {
        // "price" and "version" must be present in every book. The text is never part of a
        // listing; only bookContent gives it out.
        JsonObject o = new JsonObject();
        o.addProperty("cid", str(b, "cid"));
        o.addProperty("title", str(b, "title"));
        o.addProperty("author", str(b, "author"));
        o.addProperty("price", b.get("price").getAsDouble());
        JsonObject content = new JsonObject();
        content.addProperty("version", b.get("version").getAsInt());
        o.add("content", content);
        return o;
    }

    /** The books whose title or author holds q, a page of limit from the pageToken (an offset). */
    private Reply books(Map<String, String> q) {
        String query = q.getOrDefault("q", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : objects(data.catalog.getAsJsonArray("books"))) {
            if (query.isEmpty() || contains(str(b, "title") + " " + str(b, "author"), query)) {
                hits.add(b);
            }
        }
        // pageToken is an offset into the hits, with 0 and 0 as the fallbacks.
        int from = intOr(q.getOrDefault("pageToken", "0"), 0);
        int limit = intOr(q.getOrDefault("limit", "0"), 0);
        JsonArray items = new JsonArray();
        for (JsonObject b : page(hits, from, limit)) {
            items.add(bookJson(b));
        }
        JsonObject o = itemsOf(items);
        int next = from + items.size();
        // A string offset only while more hits remain and a limit was given, otherwise JSON null.
        // For 7 hits and limit 5: token 0 gives "5", and token 5 gives 2 books and null.
        o.add("nextPageToken", limit > 0 && next < hits.size() ? new JsonPrimitive(String.valueOf(next)) : JsonNull.INSTANCE);
        o.addProperty("totalCount", hits.size());
        return ok(o);
    }

    private Reply book(String cid) {
        JsonObject b = findBook(cid);
        // A single book, with no ownership check; the listing form carries no text.
        return b == null ? fail(404, "No book " + cid) : ok(bookJson(b));
    }

    /** Why a book's licence or text is not given: no such book (404), or the whole of one not paid for (402); null when it is. */
    private Reply refusal(JsonObject b, String cid, boolean sample) {
        if (b == null) {
            return fail(404, "No book " + cid);
        }
        // A sample is never refused for a book that exists. The full licence or text needs owned.
        return !sample && !owned(b) ? fail(402, "The book " + cid + " is not paid for") : null;
    }

    /** A free book, or one the user bought (the user's "books"; nothing here buys one). */
    private boolean owned(JsonObject b) {
        JsonObject user = data.user();
        // && binds tighter than ||, so the test is: free, or (the user has a "books" array and it
        // holds the cid as a JSON string). The price is compared exactly with 0.
        return b.get("price").getAsDouble() == 0
                || user.has("books") && user.getAsJsonArray("books").contains(new JsonPrimitive(str(b, "cid")));
    }

    /**
     * The licence to read a book for a year: Full for a book the reader owns, Sample when the
     * sample is asked for; the full licence of a book not paid for is refused (402).
     */
    private Reply bookLicense(String cid, Map<String, String> q) {
        JsonObject b = findBook(cid);
        boolean sample = "true".equals(q.get("sample"));
        Reply refused = refusal(b, cid, sample);
        if (refused != null) {
            return refused;
        }
        JsonObject o = new JsonObject();
        o.addProperty("bookId", cid);
        o.addProperty("access", sample ? "Sample" : "Full");
        JsonObject period = new JsonObject();
        // A year from now in UTC, cut to whole seconds, so Instant.toString gives an ISO-8601 time
        // ending in Z with no fraction.
        period.addProperty("endDate", java.time.Instant.now().plus(java.time.Duration.ofDays(365)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        o.add("period", period);
        return ok(o);
    }

    /** The book's text, or its sample; the whole text of a book not paid for is refused (402). */
    private Reply bookContent(String cid, Map<String, String> q) {
        JsonObject b = findBook(cid);
        boolean sample = "true".equals(q.get("sample"));
        Reply refused = refusal(b, cid, sample);
        if (refused != null) {
            return refused;
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", b.get("version").getAsInt());
        // A book without the asked field gives "" through str, not an error.
        o.addProperty("text", str(b, sample ? "sample" : "text"));
        return ok(o);
    }

    private Reply owner(String cid) {
        JsonObject p = data.publication(cid);
        if (p == null) {
            return fail(404, "No publication " + cid);
        }
        JsonObject o = new JsonObject();
        // The lookup ignores case, but the id and name come from the stored record. So "ND01" and
        // "nd01" both answer the stored cid.
        o.addProperty("id", "owner-" + str(p, "cid"));
        o.addProperty("name", str(p, "title"));
        return ok(o);
    }

    private Reply mastheads(String cid) {
        JsonObject p = data.publication(cid);
        if (p == null) {
            return fail(404, "No publication " + cid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cid", str(p, "cid"));
        o.addProperty("title", str(p, "title"));
        o.addProperty("imageUrl", server.baseUrl() + "images/masthead/" + str(p, "cid"));
        // The image ids are paths under the server, as in the page sets' mastheads.
        o.addProperty("ColorImageId", "images/masthead/" + str(p, "cid"));
        o.addProperty("WhiteImageId", "images/masthead/" + str(p, "cid") + "/white");
        return ok(o);
    }

    /** Tags are the data set's categories. */
    private Reply tags(Map<String, String> q) {
        String query = q.getOrDefault("query", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : objects(data.catalog.getAsJsonArray("categories"))) {
            // With an empty query every category matches, because every text contains "".
            if (contains(str(c, "displayName"), query)) {
                hits.add(c);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject c : page(hits, intOr(q.getOrDefault("offset", "0"), 0), intOr(q.getOrDefault("limit", "0"), 0))) {
            JsonObject t = new JsonObject();
            // The category id is read as text and parsed with intOr, with 0 as the fallback.
            t.addProperty("id", intOr(str(c, "id"), 0));
            t.addProperty("displayName", str(c, "displayName"));
            t.addProperty("description", str(c, "displayName") + " titles");
            items.add(t);
        }
        return ok(itemsOf(items));
    }

    // ---- collections and page sets ---------------------------------------------------------

    private JsonObject collectionJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        // The collection's owner is answered as its profileId, the same id userCollections and
        // collectionItems compare against.
        o.addProperty("profileId", str(c, "owner"));
        o.addProperty("slug", str(c, "slug"));
        o.addProperty("type", c.has("type") ? c.get("type").getAsInt() : 0);
        // Every collection must have an "articles" array; its size is the item count.
        o.addProperty("itemsCount", c.getAsJsonArray("articles").size());
        return o;
    }

    private JsonArray collections(String owner) {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(data.list("collections"))) {
            // A null owner lists every collection. The callers here pass a user id, and str gives
            // "" rather than null.
            if (owner == null || owner.equals(str(c, "owner"))) {
                list.add(collectionJson(c));
            }
        }
        return list;
    }

    /** The signed-in user's own collections need the user's token; another profile's are public. */
    private Reply userCollections(String userId, String auth) {
        // Only the current user's own collections are guarded: they need a token that was handed
        // out. Any other profile's collections are answered without one.
        if (userId.equals(str(data.user(), "userId")) && !data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        return ok(itemsOf(collections(userId)));
    }

    private Reply collectionItems(String profileId, String collectionId, Map<String, String> q) {
        JsonObject c = data.collection(collectionId);
        // The collection must belong to the profile in the path. An existing collection owned by
        // someone else still answers 404.
        if (c == null || !str(c, "owner").equals(profileId)) {
            return fail(404, "No collection " + collectionId);
        }
        List<JsonElement> ids = c.getAsJsonArray("articles").asList();
        int start = intOr(q.getOrDefault("startToken", "0"), 0);
        // startToken is an offset into the collection's id list, with 18 as the fallback limit.
        List<JsonElement> slice = page(ids, start, intOr(q.getOrDefault("limit", "18"), 18));
        JsonArray items = new JsonArray();
        for (JsonElement id : slice) {
            JsonObject a = data.article(id.getAsString());
            // Ids with no article are skipped, so a page can hold fewer items than the slice.
            if (a != null) {
                items.add(feedItem(a));
            }
        }
        JsonObject o = new JsonObject();
        o.add("Items", items);
        // For 20 ids, start 18 and limit 18, the slice has 2 ids, so NextToken is "" and LastToken
        // is "20".
        o.addProperty("NextToken", start + slice.size() < ids.size() ? String.valueOf(start + slice.size()) : "");
        // BookmarksFeed pages on with Meta.LastToken; past the end it gets an empty page.
        JsonObject meta = new JsonObject();
        meta.addProperty("LastToken", String.valueOf(start + slice.size()));
        o.add("Meta", meta);
        return ok(o);
    }

    private JsonObject findPageSet(String id) {
        for (JsonObject ps : objects(data.list("pageSets"))) {
            if (str(ps, "id").equals(id)) {
                return ps;
            }
        }
        return null;
    }

    private Reply createPageSet(String body) {
        JsonObject in = parseObject(body);
        // data.issue takes either a numeric id or a cid+yyyyMMdd key, so the body's "issue" may be
        // either.
        JsonObject issue = in == null ? null : data.issue(str(in, "issue"));
        if (issue == null) {
            return fail(400, "Unknown issue");
        }
        JsonObject ps = new JsonObject();
        // The number after "ps" is the count of page sets plus one: two existing sets give "ps3".
        // This class never removes a page set.
        ps.addProperty("id", "ps" + (data.list("pageSets").size() + 1));
        // The stored issue is always the key form, whichever form was posted.
        ps.addProperty("issue", Data.issueKey(issue));
        // The posted pages array is stored as it was sent, without being checked against the
        // issue's page count.
        ps.add("pages", in.has("pages") ? in.getAsJsonArray("pages") : new JsonArray());
        ps.add("collections", new JsonArray());
        data.list("pageSets").add(ps);
        // A copy, so the caller's reply never shares members with the stored page set.
        return ok(ps.deepCopy());
    }

    /**
     * The page set with its issue's newspaper: name, text direction and masthead images (their ids
     * are paths under the server, as the page set cards build the image address from them).
     */
    private Reply pageSet(String id) {
        JsonObject ps = findPageSet(id);
        if (ps == null) {
            return fail(404, "No page set " + id);
        }
        // The Newspaper member is added to a copy and is never stored with the page set.
        JsonObject o = ps.deepCopy();
        JsonObject issue = data.issue(str(ps, "issue"));
        // A page set whose issue or publication can't be found is answered without a Newspaper.
        JsonObject pub = issue == null ? null : data.publication(str(issue, "cid"));
        if (pub != null) {
            JsonObject newspaper = new JsonObject();
            newspaper.addProperty("Name", str(pub, "title"));
            // rightToLeft is optional and counts as false when absent.
            newspaper.addProperty("IsRightToLeft", pub.has("rightToLeft") && pub.get("rightToLeft").getAsBoolean());
            JsonObject mastheads = new JsonObject();
            mastheads.addProperty("ColorImageId", "images/masthead/" + str(pub, "cid"));
            mastheads.addProperty("WhiteImageId", "images/masthead/" + str(pub, "cid") + "/white");
            newspaper.add("Mastheads", mastheads);
            o.add("Newspaper", newspaper);
        }
        return ok(o);
    }

    /** GET: the page set's collections; PUT {"collections":[{id}]}: replaces them. */
    private Reply pageSetCollections(String method, String id, String body) {
        JsonObject ps = findPageSet(id);
        if (ps == null) {
            return fail(404, "No page set " + id);
        }
        // PUT and POST replace the page set's collections. GET and any other method only read
        // them.
        if (method.equals("PUT") || method.equals("POST")) {
            JsonObject in = parseObject(body);
            if (in == null || !in.has("collections")) {
                return fail(400, "Expected {\"collections\":[...]}");
            }
            JsonArray ids = new JsonArray();
            // Every id is checked before the list is replaced. One unknown collection leaves the
            // page set unchanged and answers 404.
            for (JsonElement e : in.getAsJsonArray("collections")) {
                String cid = str(e.getAsJsonObject(), "id");
                if (data.collection(cid) == null) {
                    return fail(404, "No collection " + cid);
                }
                ids.add(cid);
            }
            ps.add("collections", ids);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : ps.getAsJsonArray("collections")) {
            // Every stored id was checked when it was written, and this class removes no
            // collection, so data.collection finds each one.
            list.add(collectionJson(data.collection(e.getAsString())));
        }
        JsonObject o = new JsonObject();
        o.add("collections", list);
        return ok(o);
    }

    // ---- my newspapers and issues ----------------------------------------------------------

    /** The user's titles as [{CID}], optionally only those in one language. */
    private Reply myNewspapers(Map<String, String> q) {
        String language = q.get("language");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.list("myNewspapers")) {
            JsonObject p = data.publication(e.getAsString());
            // The language filter ignores case. An absent or empty language means all titles.
            // Stored cids with no publication are skipped.
            if (p != null && (language == null || language.isEmpty() || language.equalsIgnoreCase(str(p, "language")))) {
                JsonObject o = new JsonObject();
                o.addProperty("CID", str(p, "cid"));
                o.addProperty("Title", str(p, "title"));
                list.add(o);
            }
        }
        return ok(list);
    }

    private Reply changeMyNewspapers(String cid, boolean add) {
        // The lookup ignores case, so any spelling of a known cid is accepted.
        if (cid == null || data.publication(cid) == null) {
            return fail(404, "No publication " + cid);
        }
        JsonArray list = data.list("myNewspapers");
        // The stored form of the cid comes from the publication record, so "ND01" and "nd01" add
        // or remove the same entry.
        JsonPrimitive value = new JsonPrimitive(data.publication(cid).get("cid").getAsString());
        // An add only happens when the cid is absent, so the list holds no duplicates. A remove
        // drops the first occurrence, and removing a cid that is not there does nothing.
        if (add && !list.contains(value)) {
            list.add(value);
        } else if (!add) {
            list.remove(value);
        }
        return ok(JsonNull.INSTANCE);
    }

    private Reply issueInfo(String key) {
        // As elsewhere, the issue may be named by its numeric id or by its key.
        JsonObject i = data.issue(key);
        if (i == null) {
            return fail(404, "No issue " + key);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", i.get("id").getAsInt());
        o.addProperty("key", Data.issueKey(i));
        o.addProperty("cid", str(i, "cid"));
        o.addProperty("title", str(data.publication(str(i, "cid")), "title"));
        o.addProperty("date", str(i, "date"));
        // "version", "pages" and "sections" must exist on every issue. The sections are a deep
        // copy.
        o.addProperty("version", i.get("version").getAsInt());
        o.addProperty("pagesCount", i.get("pages").getAsInt());
        o.add("sections", i.getAsJsonArray("sections").deepCopy());
        return ok(o);
    }

    private Reply pagesMetadata(Map<String, String> q) {
        JsonObject i = data.issue(q.get("issue"));
        if (i == null) {
            return fail(404, "No issue " + q.get("issue"));
        }
        List<Integer> wanted = new ArrayList<>();
        // A comma list of page numbers. Entries intOr can't parse become -1 and match no page.
        // With no list, every page is answered.
        for (String n : q.getOrDefault("pagenumbers", "").split(",")) {
            if (!n.isBlank()) {
                wanted.add(intOr(n, -1));
            }
        }
        JsonArray pages = new JsonArray();
        // Pages always come in ascending order, whatever order was asked. For a four-page issue,
        // "3,1" answers page 1, then page 3.
        for (int n = 1; n <= i.get("pages").getAsInt(); n++) {
            if (!wanted.isEmpty() && !wanted.contains(n)) {
                continue;
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNumber", n);
            JsonArray articles = new JsonArray();
            for (JsonObject a : objects(i.getAsJsonArray("articles"))) {
                if (a.get("page").getAsInt() == n) {
                    articles.add(str(a, "id"));
                }
            }
            for (JsonObject s : objects(i.getAsJsonArray("sections"))) {
                // When a page is listed in several sections, the last one wins. A page in none has
                // no section member.
                if (s.getAsJsonArray("pages").contains(new JsonPrimitive(n))) {
                    page.addProperty("section", str(s, "name"));
                }
            }
            page.add("articles", articles);
            pages.add(page);
        }
        return ok(pages);
    }

    // ---- comments and votes ----------------------------------------------------------------

    private Reply thread(String articleId, String auth) {
        JsonObject a = data.article(articleId);
        if (a == null) {
            return fail(404, "No article " + articleId);
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : objects(data.list("comments"))) {
            // Replies are answered too, and commentCount counts them.
            if (str(c, "articleId").equals(articleId)) {
                JsonObject post = c.deepCopy();
                // The signed-in user's own comments may be deleted; each has its link below the article's.
                post.addProperty("own", data.knownToken(auth) && str(c, "userId").equals(str(data.user(), "userId")));
                post.addProperty("linkId", "comments/" + str(c, "id"));
                comments.add(post);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("articleId", articleId);
        o.addProperty("title", str(a, "title"));
        o.addProperty("issueId", a.get("issueId").getAsInt());
        o.addProperty("commentCount", comments.size());
        o.add("comments", comments);
        return ok(o);
    }

    /** A comment (or a reply, parentId) by the signed-in user; answers its new id. */
    private Reply postComment(JsonObject in, String auth) {
        if (!data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        if (in == null || data.article(str(in, "articleId")) == null) {
            return fail(404, "No article");
        }
        // The new id is the highest existing id plus one: ids 3, 7 and 5 give 8, and no comments
        // give 1. Every stored comment must have a numeric id.
        int id = 0;
        for (JsonObject c : objects(data.list("comments"))) {
            id = Math.max(id, c.get("id").getAsInt());
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id + 1);
        c.addProperty("articleId", str(in, "articleId"));
        // A null parentId is treated as absent. A given parent is not looked up.
        if (in.has("parentId") && !in.get("parentId").isJsonNull()) {
            c.addProperty("parentId", in.get("parentId").getAsInt());
        }
        // The author is always the current user, whatever the body says.
        c.addProperty("userId", str(data.user(), "userId"));
        c.addProperty("author", str(data.user(), "displayName"));
        c.addProperty("text", str(in, "text"));
        c.addProperty("likes", 0);
        c.addProperty("hates", 0);
        // The attachments are stored as they were posted.
        c.add("attachments", in.has("attachments") ? in.get("attachments") : new JsonArray());
        data.list("comments").add(c);
        JsonObject o = new JsonObject();
        o.addProperty("id", id + 1);
        return ok(o);
    }

    private Reply deleteComment(Map<String, String> form, String auth) {
        if (!data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        JsonArray kept = new JsonArray();
        boolean found = false;
        for (JsonObject c : objects(data.list("comments"))) {
            // Both the postId and the articleId in the form must match. A numeric stored id is
            // compared as text, so form postId "8" matches id 8.
            if (str(c, "id").equals(form.get("postId")) && str(c, "articleId").equals(form.get("articleId"))) {
                found = true;
            } else {
                kept.add(c);
            }
        }
        if (!found) {
            return fail(404, "No comment " + form.get("postId"));
        }
        // The whole list is replaced by the kept comments. Replies to the deleted comment stay.
        data.account.add("comments", kept);
        return ok(JsonNull.INSTANCE);
    }

    private Reply abuseReport(String body) {
        JsonObject in = parseObject(body);
        for (JsonObject c : objects(data.list("comments"))) {
            // No token is needed. The first comment whose id matches gets the report's action
            // stored in "reported".
            if (in != null && str(c, "id").equals(str(in, "commentId"))) {
                c.addProperty("reported", str(in, "action"));
                return ok(JsonNull.INSTANCE);
            }
        }
        return fail(404, "No comment");
    }

    /** vote 1 = like, -1 = dislike, 0 = withdraw; one vote per item for the signed-in user. */
    /** An article's votes as vote() answers them, and its id; the user's own vote is 0 until cast. */
    private Reply socialInfo(String id) {
        if (data.article(id) == null) {
            return fail(404, "No article " + id);
        }
        JsonObject votes = data.account.getAsJsonObject("votes");
        // Article counts live in the account's "votes" object under "counts:<id>", and the user's
        // own vote under the bare id. That object must exist in the account data.
        JsonObject counts = votes.has("counts:" + id) ? votes.getAsJsonObject("counts:" + id) : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("Vote", votes.has(id) ? votes.get(id).getAsInt() : 0);
        o.addProperty("LikeItVotes", counts.has("likes") ? counts.get("likes").getAsInt() : 0);
        o.addProperty("HateItVotes", counts.has("hates") ? counts.get("hates").getAsInt() : 0);
        return ok(o);
    }

    private Reply vote(String id, String vote, String auth) {
        if (!data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        // Only the sign of the vote counts: "5" gives 1, "-2" gives -1, and a missing or
        // unparsable vote gives 0 through intOr's fallback.
        int v = Integer.signum(intOr(vote == null ? "" : vote, 0));
        JsonObject target = null;
        // The last comment with this id is the target. Comment and article ids share one key space
        // in "votes", and a comment wins over an article with the same id.
        for (JsonObject c : objects(data.list("comments"))) {
            if (str(c, "id").equals(id)) {
                target = c;
            }
        }
        if (target == null && data.article(id) == null) {
            return fail(404, "Nothing to vote on: " + id);
        }
        JsonObject votes = data.account.getAsJsonObject("votes");
        // The previous vote is taken out of the counts before the new one is added. Going from 1
        // to -1 takes one from likes and adds one to hates; voting the same value twice changes
        // nothing.
        int old = votes.has(id) ? votes.get(id).getAsInt() : 0;
        votes.addProperty(id, v);
        // A comment's counts are its own likes and hates fields, which postComment sets to 0. An
        // article's counts are its "counts:<id>" entry, made empty on the first vote.
        JsonObject counts = target != null ? target : votes.has("counts:" + id) ? votes.getAsJsonObject("counts:" + id) : new JsonObject();
        int likes = counts.has("likes") ? counts.get("likes").getAsInt() : 0;
        int hates = counts.has("hates") ? counts.get("hates").getAsInt() : 0;
        likes += (v == 1 ? 1 : 0) - (old == 1 ? 1 : 0);
        hates += (v == -1 ? 1 : 0) - (old == -1 ? 1 : 0);
        counts.addProperty("likes", likes);
        counts.addProperty("hates", hates);
        // A new counts object is stored only for an article. A comment was changed in place above.
        if (target == null) {
            votes.add("counts:" + id, counts);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Vote", v);
        o.addProperty("LikeItVotes", likes);
        o.addProperty("HateItVotes", hates);
        return ok(o);
    }

    // ---- account ---------------------------------------------------------------------------

    private interface Read {
        /**
         * Lets authed delay building the reply until the token has been checked.
         */
        Reply get();
    }

    private Reply authed(String auth, Read read) {
        return data.knownToken(auth) ? read.get() : fail(401, "Not signed in");
    }

    private Reply profile() {
        JsonObject u = data.user();
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(u, "userId"));
        o.addProperty("firstName", str(u, "firstName"));
        o.addProperty("lastName", str(u, "lastName"));
        o.addProperty("displayName", str(u, "displayName"));
        o.addProperty("email", str(u, "email"));
        return ok(o);
    }

    private JsonObject notificationJson() {
        JsonObject o = new JsonObject();
        // Both flags must exist on the user; addUser sets them to false.
        o.addProperty("skipCache", data.user().get("skipCache").getAsBoolean());
        o.addProperty("withPublications", data.user().get("withPublications").getAsBoolean());
        return o;
    }

    /** GET: the settings; POST/PUT: any boolean field of the body whose name is a setting. */
    private Reply notificationSettings(String method, String body, String auth) {
        if (!data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        if (!method.equals("GET")) {
            JsonObject in = parseObject(body);
            if (in == null) {
                return fail(400, "Expected JSON");
            }
            // Only the fields notificationJson answers (skipCache and withPublications) can be
            // written. Other body fields and non-primitive values are ignored.
            for (String key : notificationJson().keySet()) {
                if (in.has(key) && in.get(key).isJsonPrimitive()) {
                    data.user().addProperty(key, in.get(key).getAsBoolean());
                }
            }
        }
        return ok(notificationJson());
    }

    /** {newsdigest, promo}: the user's e-mail consents, both set on every update. */
    private Reply emailConsents(String body, String auth) {
        JsonObject in = parseObject(body);
        if (!data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        // Both consents are required together. One missing answers 400 and changes neither.
        if (in == null || !in.has("newsdigest") || !in.has("promo")) {
            return fail(400, "Expected newsdigest and promo");
        }
        data.user().addProperty("newsdigest", in.get("newsdigest").getAsBoolean());
        data.user().addProperty("promo", in.get("promo").getAsBoolean());
        return ok(JsonNull.INSTANCE);
    }

    private Reply password(String body, String auth) {
        JsonObject in = parseObject(body);
        if (!data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        // The current password must equal the stored one, and the new password must not be empty.
        // Either failure gives the same 400.
        if (in == null || !str(data.user(), "password").equals(str(in, "currentPassword")) || str(in, "newPassword").isEmpty()) {
            return fail(400, "Wrong current password");
        }
        data.user().addProperty("password", str(in, "newPassword"));
        return ok(JsonNull.INSTANCE);
    }

    private Reply email(String body, String auth) {
        JsonObject in = parseObject(body);
        if (!data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        // The only check is that the address contains "@".
        if (in == null || !str(in, "email").contains("@")) {
            return fail(400, "Invalid e-mail");
        }
        data.user().addProperty("email", str(in, "email"));
        return ok(JsonNull.INSTANCE);
    }

    private Reply socialProfile() {
        JsonObject u = data.user();
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(u, "userId"));
        // The names the app reads of a social profile (UserInfo: Braze's first and last name, a
        // new comment's author).
        o.addProperty("firstName", str(u, "firstName"));
        o.addProperty("lastName", str(u, "lastName"));
        o.addProperty("displayName", str(u, "displayName"));
        o.addProperty("email", str(u, "email"));
        return ok(o);
    }

    /** FollowStatusMapper reads "info". */
    /** Follows or unfollows a profile (a source or a user); answers whether it is followed now. */
    private Reply follow(String profileId, boolean follow) {
        // The list is created the first time, so account data without "following" still works.
        if (!data.account.has("following")) {
            data.account.add("following", new JsonArray());
        }
        JsonArray following = data.list("following");
        // Removing before adding keeps the id listed once and moves it to the end. The profile id
        // is not checked against any user.
        following.remove(new JsonPrimitive(profileId));
        if (follow) {
            following.add(profileId);
        }
        JsonObject info = new JsonObject();
        // Answers the requested state, not a read-back of the list.
        info.addProperty("IsFollowing", follow);
        JsonObject o = new JsonObject();
        o.add("info", info);
        return ok(o);
    }

    private Reply followInfo(String userId) {
        JsonObject u = data.user();
        // Only the current user's own profile is known here; any other id is a 404.
        if (!userId.equals(str(u, "userId"))) {
            return fail(404, "No profile " + userId);
        }
        JsonObject info = new JsonObject();
        info.addProperty("userId", str(u, "userId"));
        info.addProperty("displayName", str(u, "displayName"));
        info.addProperty("collectionsCount", collections(userId).size());
        JsonObject o = new JsonObject();
        o.add("info", info);
        return ok(o);
    }

    /** Read as SubscriptionStatusApi.AccountInfo (externalId, provider). */
    private Reply libraryProfile() {
        JsonObject o = new JsonObject();
        o.addProperty("externalId", str(data.user(), "userId"));
        // The provider is the account data's serviceName, the same value the sponsor logo's
        // address is built from.
        o.addProperty("provider", str(data.account, "serviceName"));
        return ok(o);
    }

    private Reply trialEligibility() {
        JsonObject s = data.user().getAsJsonObject("subscription");
        JsonObject o = new JsonObject();
        // Eligible when the subscription's status is not 1 and no trial was taken. For example,
        // status 2 with trial false gives true.
        o.addProperty("isEligible", s.get("status").getAsInt() != 1 && !s.get("trial").getAsBoolean());
        return ok(o);
    }

    /** ManageActionFinder picks the action named "manage". */
    private Reply manageSubscription() {
        JsonArray actions = new JsonArray();
        JsonObject manage = new JsonObject();
        manage.addProperty("name", "manage");
        manage.addProperty("url", server.baseUrl() + "account/subscription");
        actions.add(manage);
        JsonObject o = new JsonObject();
        o.add("actions", actions);
        return ok(o);
    }

    // ---- sign-in helpers -------------------------------------------------------------------

    /** A new request key, answered as a JSON string (the caller reads key.asString). */
    private Reply requestKey() {
        // A random UUID, with its dashes kept, unlike the tokens newToken makes. It is held as
        // pending until AuthorizeExtAuth accepts it.
        String key = UUID.randomUUID().toString();
        requestKeys.put(key, false);
        return ok(new JsonPrimitive(key));
    }

    /** {Key, Data:{token, source}}: authorizes the key; it becomes a register-by-key ticket. */
    private Reply authorizeExtAuth(String body) {
        JsonObject in = parseObject(body);
        String key = in == null ? "" : str(in, "Key");
        JsonObject d = in != null && in.has("Data") && in.get("Data").isJsonObject() ? in.getAsJsonObject("Data") : null;
        // The key must be pending, and "Data" must be an object with a non-empty token. The
        // token's value is not kept.
        if (!requestKeys.containsKey(key) || d == null || str(d, "token").isEmpty()) {
            return fail(400, "Unknown key or no token");
        }
        // The key is used at most once: it leaves the pending map and from then on is a bearer
        // token knownToken accepts.
        requestKeys.remove(key);
        data.tokens.add(key);
        return ok(JsonNull.INSTANCE);
    }

    /** An external token is exchanged for a new session token. */
    private Reply authorizeToken(String body) {
        JsonObject in = parseObject(body);
        if (in == null || str(in, "token").isEmpty()) {
            return fail(400, "No token");
        }
        JsonObject o = new JsonObject();
        // Any non-empty external token is exchanged for a new token, for the current user.
        o.addProperty("token", data.newToken());
        o.addProperty("userId", str(data.user(), "userId"));
        return ok(o);
    }

    // ---- feeds and misc --------------------------------------------------------------------

    /** Articles newest first; token is the offset of the next page. */
    private Reply homeFeed(Map<String, String> q) {
        List<JsonObject> all = data.articles();
        // Newest first, with ties broken by id, so the order of articles stays the same from one
        // call to the next.
        all.sort(Comparator.comparing((JsonObject a) -> str(a, "date")).reversed().thenComparing(a -> str(a, "id")));
        String token = q.getOrDefault("token", "");
        // An absent or empty token starts at 0. A token intOr can't parse becomes -1 and fails
        // below. An offset equal to the article count is allowed and gives an empty page.
        int offset = intOr(token.isEmpty() ? "0" : token, -1);
        if (offset < 0 || offset > all.size()) {
            // A token this feed never gave (or one from before the feed changed).
            return fail(400, "Unknown token " + token);
        }
        // 10 items a page unless limit says otherwise.
        List<JsonObject> slice = page(all, offset, intOr(q.getOrDefault("limit", "10"), 10));
        JsonArray items = new JsonArray();
        for (JsonObject a : slice) {
            JsonObject item = feedItem(a);
            // The home feed's sections are its days (feed/SectionItemsMapper.java heads each one).
            JsonObject section = new JsonObject();
            section.addProperty("id", str(a, "date"));
            // The day without a leading zero, then the month's full English name.
            section.addProperty("name", java.time.LocalDate.parse(str(a, "date"))
                    .format(java.time.format.DateTimeFormatter.ofPattern("d MMMM", java.util.Locale.UK)));
            section.addProperty("type", 0);
            item.add("section", section);
            items.add(item);
        }
        JsonObject o = itemsOf(items);
        // The next offset, or "" once this page reaches the last article.
        o.addProperty("token", offset + slice.size() < all.size() ? String.valueOf(offset + slice.size()) : "");
        // The feeds page on with meta.lastToken (feed/ServiceFeed.kt, feed/HomeFeedPageMapper.java).
        JsonObject meta = new JsonObject();
        meta.addProperty("firstToken", String.valueOf(Math.max(offset, 0)));
        meta.addProperty("lastToken", String.valueOf(Math.max(offset, 0) + slice.size()));
        o.add("meta", meta);
        return ok(o);
    }

    private Reply homeFeedToken(String body) {
        JsonObject in = parseObject(body);
        if (in == null || str(in, "token").isEmpty()) {
            return fail(400, "No token");
        }
        // Only the last token registered is kept.
        data.account.addProperty("pushToken", str(in, "token"));
        return ok(JsonNull.INSTANCE);
    }

    private Reply preload() {
        JsonObject o = new JsonObject();
        JsonArray pubs = new JsonArray();
        for (JsonObject p : data.publications()) {
            pubs.add(publicationJson(p));
        }
        o.add("publications", pubs);
        // A copy of the user's cids alongside every publication in listing form.
        o.add("myNewspapers", data.list("myNewspapers").deepCopy());
        return ok(o);
    }

    private Reply setHotzone(Map<String, String> q, String body) {
        JsonObject in = parseObject(body);
        // The value is the first field of a JSON body. Without one, it is the first value q's
        // iteration gives, and with no query either it is "false".
        String value = in != null && !in.keySet().isEmpty() ? in.get(in.keySet().iterator().next()).getAsString()
                : q.values().stream().findFirst().orElse("false");
        // Boolean.parseBoolean accepts "true" in any case, and "1" also counts as on. Anything
        // else turns the hotzone off.
        data.account.addProperty("hotzone", Boolean.parseBoolean(value) || "1".equals(value));
        return ok(JsonNull.INSTANCE);
    }

    /**
     * The sponsored access as the hotzone state set by SetHotzoneStatus gives it: the service is the
     * sponsor, and inside the hotzone it opens every title of the catalog (none outside). Read as
     * DalraVanConfigurationDto: isActive, name, logoUrl, cids.
     */
    private Reply dalraVanConfiguration() {
        // An absent hotzone counts as off. Inside it, every catalog title is listed; outside, the
        // list is empty.
        boolean active = data.account.has("hotzone") && data.account.get("hotzone").getAsBoolean();
        JsonArray cids = new JsonArray();
        if (active) {
            for (JsonObject p : data.publications()) {
                cids.add(str(p, "cid"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("isActive", active);
        o.addProperty("name", str(data.account, "serviceDisplayName"));
        o.addProperty("logoUrl", server.baseUrl() + "images/sponsor/" + str(data.account, "serviceName"));
        o.add("cids", cids);
        return ok(o);
    }

    /** The hotzone notifications' titles, naming the sponsor and how many titles it opens (NotificationTitlesDto). */
    private Reply notificationTitles() {
        String name = str(data.account, "serviceDisplayName");
        int titles = data.publications().size();
        JsonObject o = new JsonObject();
        // For a sponsor named N and 3 titles this reads "N: 3 titles free to read here"; a single
        // title gives "1 title".
        o.addProperty("enterTitle", name + ": " + titles + (titles == 1 ? " title" : " titles") + " free to read here");
        o.addProperty("exitTitle", "You have left the " + name + " hotzone");
        return ok(o);
    }

    /** A social profile's feed: the articles of the profile's collections, paged by Token (an offset). */
    private Reply profileFeed(String profileId, Map<String, String> q) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject c : objects(data.list("collections"))) {
            if (str(c, "owner").equals(profileId)) {
                for (JsonElement id : c.getAsJsonArray("articles")) {
                    JsonObject a = data.article(id.getAsString());
                    // The articles of all the profile's collections, in collection order, each
                    // listed once even if several collections hold it.
                    if (a != null && !articles.contains(a)) {
                        articles.add(a);
                    }
                }
            }
        }
        int offset = intOr(q.getOrDefault("token", "0"), 0);
        List<JsonObject> slice = page(articles, offset, intOr(q.getOrDefault("pageSize", "20"), 20));
        JsonArray items = new JsonArray();
        for (JsonObject a : slice) {
            items.add(feedItem(a));
        }
        JsonObject o = new JsonObject();
        o.add("FeedItems", items);
        // The next offset, even past the end, so a following call gets an empty page.
        o.addProperty("Token", String.valueOf(Math.max(offset, 0) + slice.size()));
        return ok(o);
    }

    private Reply monitorArticles(Map<String, String> q) {
        // The same articles, paging, sections and 400 on a bad token as the home feed.
        return homeFeed(q);
    }

    private Reply latestNews(Map<String, String> q) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : data.articles()) {
            String cid = q.get("cid");
            if (cid == null || cid.equalsIgnoreCase(str(a, "cid"))) {
                hits.add(a);
            }
        }
        hits.sort(Comparator.comparing((JsonObject a) -> str(a, "date")).reversed());
        // LatestNewsFeed pages by token (the offset of its next page), read back from meta.lastToken.
        int offset = intOr(q.getOrDefault("token", q.getOrDefault("offset", "0")), 0);
        List<JsonObject> slice = page(hits, offset, intOr(q.getOrDefault("limit", "0"), 0));
        JsonArray items = new JsonArray();
        for (JsonObject a : slice) {
            items.add(feedItem(a));
        }
        JsonObject o = itemsOf(items);
        JsonObject meta = new JsonObject();
        meta.addProperty("lastToken", String.valueOf(Math.max(offset, 0) + slice.size()));
        o.add("meta", meta);
        return ok(o);
    }

    /** Campaign id = a title's cid: adds it to My Newspapers (the app does the same locally). */
    private Reply allocateGift(String campaignId, String auth) {
        if (!data.knownToken(auth)) {
            return fail(401, "Not signed in");
        }
        if (data.publication(campaignId) == null) {
            return fail(404, "No campaign " + campaignId);
        }
        // Goes through the same add as AddByCid, so the stored cid is the record's form and no
        // duplicate is added.
        return changeMyNewspapers(campaignId, true);
    }

    /** The uploaded log is dropped; its would-be address is answered in Location. */
    private Reply upload() {
        // Status 201 with no body. handle never wraps it, because only 200 replies are wrapped.
        Reply r = new Reply(201, null);
        r.location = server.baseUrl() + "uploads/" + UUID.randomUUID();
        return r;
    }

    // ---- custom analytics profiles ---------------------------------------------------------

    /** The profiles registered for a publication, as [{"Id", "Version"}]. */
    private Reply customProfiles(String cid) {
        JsonArray out = new JsonArray();
        for (JsonObject profile : objects(data.catalog.getAsJsonArray("customProfiles"))) {
            // String.valueOf turns an absent cid into the text "null" instead of failing. The cid
            // is compared exactly, with case, against the strings in the profile's cids.
            if (profile.getAsJsonArray("cids").contains(new JsonPrimitive(String.valueOf(cid)))) {
                JsonObject o = new JsonObject();
                o.addProperty("Id", str(profile, "id"));
                // The version is copied as the stored element, so it stays a number or a string as
                // the data has it.
                o.add("Version", profile.get("version"));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** One profile at its current version: its event URL templates point at this server. */
    private Reply customProfile(String id) {
        for (JsonObject profile : objects(data.catalog.getAsJsonArray("customProfiles"))) {
            if (str(profile, "id").equals(id)) {
                JsonObject events = new JsonObject();
                for (Map.Entry<String, JsonElement> e : profile.getAsJsonObject("events").entrySet()) {
                    // Each event template is put after the server's base URL. A template that is a
                    // path such as analytics/hits brings the app's request back to profileHit.
                    events.addProperty(e.getKey(), server.baseUrl() + e.getValue().getAsString());
                }
                JsonObject o = new JsonObject();
                o.addProperty("Id", id);
                o.addProperty("Name", str(profile, "name"));
                o.add("Version", profile.get("version"));
                o.add("Events", events);
                return ok(o);
            }
        }
        return fail(404, "No profile " + id);
    }

    /** A request of a profile's event URL: recorded with its parameters. */
    private Reply profileHit(Map<String, String> q) {
        JsonObject hit = new JsonObject();
        // Every query parameter is kept as a string property. The account data must hold a
        // "profileHits" array. The answer is an empty object.
        q.forEach(hit::addProperty);
        data.list("profileHits").add(hit);
        return ok(new JsonObject());
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** A feed item as feed.BaseFeed parses it: an article (type 1) with its data. */
    private JsonObject feedItem(JsonObject a) {
        // Every item is an article (type 1); its data is the same article form the article route
        // answers.
        JsonObject item = new JsonObject();
        item.addProperty("id", str(a, "id"));
        item.addProperty("type", 1);
        item.add("data", articleJson(a));
        return item;
    }

    /**
     * The {"items": [...]} shape that search, publications, books, tags and the feeds add their
     * paging fields to.
     */
    private static JsonObject itemsOf(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    private static JsonObject parseObject(String body) {
        try {
            // Anything other than a JSON object gives null: an array, a string, JSON null or text
            // that fails to parse. Gson signals a parse failure with a RuntimeException, which is
            // caught here.
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        // Each pair is split at its first "=", so a value may itself contain "=". A pair without
        // "=" gets an empty value, and a later duplicate key replaces the earlier one.
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder also turns "+" into a space. For example, "postId=8&articleId=a%2F1"
            // gives postId "8" and articleId "a/1".
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
