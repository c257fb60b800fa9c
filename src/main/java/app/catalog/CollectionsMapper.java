/*
 * Acts as one of two RxJava mapping functions, chosen by the constructor's int. With 0 it turns
 * the zipped array of per-page-set collection responses into a map from each page-set id to its
 * set of ArticleDownloadInfo. With any other value it applies the held Kotlin Function1 to the
 * input and returns its Boolean.
 */
package app.catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import model.ArticleDownloadInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class CollectionsMapper implements io.reactivex.functions.Function {

    /**
     * In mode 0 this is a Set of page-set ids; in any other mode it is a Function1 that returns
     * Boolean.
     */
    public final Object source;

    @Override
    public Object apply(Object body) {
        switch (i) {
            case 0:
                final Set<String> set = (Set<String>) source;
                Object[] result = (Object[]) body;

                HashMap<String, Set<ArticleDownloadInfo>> pageSetToCollectionList = new HashMap<>(set.size());

                int index = 0;
                // Ids are paired with results by position, so this set must iterate in the same
                // order as when the zipped requests were built; PageSetApi builds both from the
                // same unchanged set.
                for (String pageSet : set) {
                    // If a response has no "collections" array, this line throws and the whole
                    // mapping fails.
                    JsonArray collections = ((JsonElement) result[index++]).getAsJsonObject().get("collections").getAsJsonArray();
                    Set<ArticleDownloadInfo> pageCollections = new HashSet<>(collections.size());

                    for (int i = 0; i < collections.size(); ++i) {
                        JsonObject collection = collections.get(i).getAsJsonObject();
                        pageCollections.add(new ArticleDownloadInfo(collection));
                    }

                    pageSetToCollectionList.put(pageSet, pageCollections);
                }
                return pageSetToCollectionList;
            default:
                return ((Function1<Object, Boolean>) source).invoke(body);
        }
    }

    public final int i;

    public CollectionsMapper(final Object source, int i) {
        this.i = i;
        this.source = source;
    }
}
