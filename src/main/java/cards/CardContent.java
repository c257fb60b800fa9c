package cards;

/**
 * One entry of a card feed. The type is the feed's block type (2 = article, 6, 9, ...; 1002 for
 * a downloaded-issue card), which the adapters use to pick a layout.
 */
public interface CardContent {
    String getLabel();

    long getItemId();

    int getType();
}
