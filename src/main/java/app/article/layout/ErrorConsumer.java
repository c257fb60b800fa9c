/*
 * Error callback for an Rx stream that is meant to bind a section on a page-set holder. It keeps
 * the holder, the section and the two listeners that bindSection needs, and on failure it logs the
 * error and still binds the section, laid out left to right. RightToLeftConsumer does the same
 * binding on success, with the direction read from JSON.
 */
package app.article.layout;

import java.util.Objects;

import listeners.CommentListener;
import content.Section;
import images.ImageLoader;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {
    public final ArticleFlowPageSetViewHolder holder;
    public final Section section;
    public final CommentListener feedItem;
    public final ImageLoader listener;

    public ErrorConsumer(ArticleFlowPageSetViewHolder holder, Section section, CommentListener feedItem, ImageLoader listener) {
        super();
        this.holder = holder;
        this.section = section;
        this.feedItem = feedItem;
        this.listener = listener;
    }

    /**
     * The error goes to Timber.e, then the section is bound with right-to-left false as the
     * fallback.
     */
    @Override
    public final void accept(Object objErr) {
        Throwable err = (Throwable) objErr;
        // Throws NullPointerException if the consumer was built with a null holder, before
        // anything is logged.
        Objects.requireNonNull(holder);
        timber.log.Timber.e(err);
        holder.bindSection(section, false, feedItem, listener);
    }
}
