/*
 * Card holder that keeps all of ArticleFlowArticleViewHolder's behaviour and only passes the item
 * view on to it.
 */
package app.article.layout;

import android.view.View;

public final class BannerCardViewHolder extends ArticleFlowArticleViewHolder {
    public static final int TYPE = 0;

    public BannerCardViewHolder(View itemView) {
        super(itemView);
    }
}
