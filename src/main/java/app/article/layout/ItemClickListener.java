/*
 * Click listener for a page-set card: a click builds a PageSet from the stored section and the
 * holder's page-set id, and passes it with the holder's position to the stored listener's
 * onPageSetClick.
 */
package app.article.layout;

import android.view.View;

import java.util.Objects;

import listeners.CommentListener;
import pages.PageSet;
import content.Section;

public final class ItemClickListener implements View.OnClickListener {
    public final ArticleFlowPageSetViewHolder holder;
    public final CommentListener itemAction;
    public final Section section;

    public ItemClickListener(ArticleFlowPageSetViewHolder feedPageViewHolder, CommentListener feedItemLayoutAction, Section section) {
        super();
        this.holder = feedPageViewHolder;
        this.itemAction = feedItemLayoutAction;
        this.section = section;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(this.holder);
        // pageSetId and position are read at click time, so they match the holder's binding at
        // that moment, not when the listener was made.
        itemAction.onPageSetClick(new PageSet(section, holder.pageSetId), holder.position);
    }
}
