package pages;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A server-side set of pages of one issue, known by its id; entries are the page indexes it holds.
 */
public class PageSet {
    public final String id;
    public final Set<Integer> entries = new LinkedHashSet<>();

    public PageSet(String id) {
        this.id = id;
        this.section = null;
    }

    /** The page set pageSetId opened from a feed section. */
    public PageSet(content.Section section, String pageSetId) {
        this.id = pageSetId;
        this.section = section;
    }

    /**
     * A page set as the service lists it: {"id", "pages": [page numbers], "collections": [ids]};
     * a missing list is left empty.
     */
    public PageSet(com.google.gson.JsonObject json) {
        this(json.get("id").getAsString());
        if (json.has("pages")) {
            for (com.google.gson.JsonElement page : json.getAsJsonArray("pages")) {
                entries.add(page.getAsInt());
            }
        }
        if (json.has("collections")) {
            for (com.google.gson.JsonElement collection : json.getAsJsonArray("collections")) {
                collections.add(new model.ArticleDownloadInfo(collection.getAsString()));
            }
        }
    }

    /** The feed section the set was opened from, or null. */
    public final content.Section section;

    public final String getId() {
        return id;
    }

    /** The ids of the user's collections the set is saved in (a bookmark when there is one). */
    public final java.util.List<model.ArticleDownloadInfo> collections = new java.util.ArrayList<>();

    /** The service the set belongs to; null when it was not opened from one. */
    public com.evsanor.pressreader.android.core.Service service;

    /** The set's service (IssueLinkHandler's name for it). */
    public com.evsanor.pressreader.android.core.Service getServiceValue() {
        return service;
    }

    /** True when the set holds every one of these pages. */
    public boolean coversPages(Set<Integer> pages) {
        return pages != null && entries.containsAll(pages);
    }
}
