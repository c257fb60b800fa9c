package flowitems;

import blocks.CompositeArticles;

/** A row showing several articles in one section layout; its view type is that layout's type. */
public class CompositeFlowItem extends FeedItem {
    public CompositeFlowItem(CompositeArticles articles) {
        super(articles);
    }
}
