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
    }

    public final String getId() {
        return id;
    }
}
