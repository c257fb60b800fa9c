package cards;

/** The divider row that ends a feed once its last page has loaded (block type 6). */
public class EndOfFeedItem implements CardContent {
    public static final int TYPE = 6;

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public long getItemId() {
        return TYPE;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
