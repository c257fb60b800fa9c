package app.catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import search.HistoryEntry;

/**
 * Converts a JSON array of strings into a list of HistoryEntry, one entry per element, in order.
 */
public final class HistoryItemsMapper implements io.reactivex.functions.Function {

    public static final HistoryItemsMapper instance = new HistoryItemsMapper();

    @Override
    public Object apply(Object response) {
        JsonElement element = (JsonElement) response;
        List<HistoryEntry> originalEntries = new ArrayList<>();
        // A null response gives an empty list. A response that is not an array makes
        // getAsJsonArray throw, and an element that is not a string makes getAsString throw.
        if (element != null) {
            JsonArray array = element.getAsJsonArray();
            if (array != null) {
                originalEntries = new ArrayList<>(array.size());
                for (int i = 0; i < array.size(); ++i) {
                    originalEntries.add(new HistoryEntry(array.get(i).getAsString()));
                }
            }
        }
        return originalEntries;
    }
}
