package search;

import java.util.List;

/**
 * A search result model: the typed data of a full search, plus the latest plain result list.
 * The list holder is known to callers under three names (content, state, response); all three are
 * the same holder, so a list written through one is read through the others.
 */
public class ListModel<T> {

    /**
     * The latest list of result entries.
     */
    public static final class Items {
        public List<?> items;
    }

    public T data;

    public final Items content = new Items();
    public final Items state = content;
    public final Items response = content;
}
