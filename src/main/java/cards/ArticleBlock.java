package cards;

import article.media.Article;

/**
 * An article card of a feed. The adapter sets its layout fields (width, side margin, column span,
 * whether it is the left one of a pair) before the card is bound.
 */
public class ArticleBlock implements CardContent {
    /** Whether the reader may see the whole article. */
    public static final class Info {
        public final boolean hasFullAccess;

        public Info(boolean hasFullAccess) {
            this.hasFullAccess = hasFullAccess;
        }
    }

    public final Article article;
    public final Info info;
    /** Block type: 2 is an article card. */
    public int blockType = 2;
    /** Layout id of the block (its RecyclerView view type), 0 when the adapter chooses. */
    public int blockId;
    /** Card width in pixels. */
    public int width;
    public int sideMargin;
    public int columnSpan;
    /** True for the left card of a pair of one-column cards. */
    public boolean isLeft;

    public ArticleBlock(Article article) {
        this.article = article;
        this.info = new Info(article != null && article.isFullAccess());
    }

    /** The left card of a pair is the pinned one. */
    public void setPinned(boolean pinned) {
        this.isLeft = pinned;
    }

    public boolean getPinned() {
        return isLeft;
    }

    public String getDescription() {
        return article != null ? article.getSummary() : null;
    }

    public String getId() {
        return article != null ? article.getName() : null;
    }

    @Override
    public String getLabel() {
        return article != null ? article.displayTitle : null;
    }

    @Override
    public long getItemId() {
        String id = getId();
        return id != null ? id.hashCode() : 0L;
    }

    @Override
    public int getType() {
        return blockType;
    }
}
