package flowitems;

import cards.ArticleBlock;

/**
 * A row showing one article card. A layout variant (for example 101, the anchor layout) replaces
 * the view type when set.
 */
public class ArticleFlowItem extends FeedItem {
    /** Specific layout of the article card, 0 when the view type decides. */
    public int layoutVariant;

    public ArticleFlowItem(ArticleBlock block) {
        super(block, block.blockId != 0 ? block.blockId : block.getType());
    }

    @Override
    public int itemViewType() {
        return layoutVariant > 0 ? layoutVariant : getViewType();
    }
}
