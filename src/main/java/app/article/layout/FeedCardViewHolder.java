/*
 * Card holder that adds nothing to ArticleFlowArticleViewHolder beyond its own constructor.
 */
package app.article.layout;

import android.view.View;

public final class FeedCardViewHolder extends ArticleFlowArticleViewHolder {
    public static final int TYPE = 0;

    public FeedCardViewHolder(View itemView) {
        super(itemView);
    }
}
