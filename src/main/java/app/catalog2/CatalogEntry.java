/*
 * Mutable catalog entry record whose ids list starts empty rather than null.
 */
package app.catalog2;

import java.util.ArrayList;
import java.util.List;

public final class CatalogEntry {
    public String name;
    public List<String> ids;
    public int version;
    public long timestamp;

    public CatalogEntry() {
        ids = new ArrayList<String>();
    }
}
