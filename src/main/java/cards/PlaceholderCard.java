/*
 * The row id is the hash of the title alone, so headers with equal titles share an id whatever
 * their type; a null title gives 0.
 */
package cards;

/** A titled header row of the feed (block types 1, 10 and 12). */
public class PlaceholderCard implements CardContent {
    public final String title;
    private final int type;

    public PlaceholderCard(String title, int type) {
        this.title = title;
        this.type = type;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public long getItemId() {
        return title != null ? title.hashCode() : 0L;
    }

    @Override
    public int getType() {
        return type;
    }
}
