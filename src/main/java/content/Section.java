package content;

import cards.CardContent;

/**
 * A page-set section of a feed (view type 8): the page set's id and its name. It opens as a page
 * set of the issue it belongs to.
 */
public class Section implements CardContent {
    public static final int TYPE = 8;

    public final String id;
    public final String name;

    public Section(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public long getItemId() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
