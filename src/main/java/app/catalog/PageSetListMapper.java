/*
 * Reads the "pageSets" array of a JSON reply and returns a list with one PageSet per entry, in
 * order.
 */
package app.catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import pages.PageSet;

import java.util.ArrayList;
import java.util.List;

public final class PageSetListMapper implements io.reactivex.functions.Function {

    public static final PageSetListMapper instance = new PageSetListMapper();

    @Override
    public Object apply(Object response) {
        JsonElement element = (JsonElement) response;
        // If the reply has no "pageSets", or that value is not an array, this line throws and the
        // RxJava chain it runs in fails.
        JsonArray pageSets = element.getAsJsonObject().get("pageSets").getAsJsonArray();
        List<PageSet> result = new ArrayList<>(pageSets.size());
        for (int i = 0; i < pageSets.size(); ++i) {
            JsonObject pageSet = pageSets.get(i).getAsJsonObject();
            result.add(new PageSet(pageSet));
        }
        return result;
    }
}
