/*
 * Success callback for an Rx stream of JSON: it reads the Newspaper.IsRightToLeft flag and binds
 * the stored section on the page-set holder in that direction, using the stored listeners.
 */
package app.article.layout;

import com.google.gson.JsonElement;

import java.util.Objects;

import listeners.CommentListener;
import content.Section;
import images.ImageLoader;

public final class RightToLeftConsumer implements io.reactivex.functions.Consumer {
    public final ArticleFlowPageSetViewHolder holder;
    public final Section section;
    public final CommentListener feedItem;
    public final ImageLoader listener;

    public RightToLeftConsumer(ArticleFlowPageSetViewHolder holder, Section section, CommentListener feedItem, ImageLoader listener) {
        super();
        this.holder = holder;
        this.section = section;
        this.feedItem = feedItem;
        this.listener = listener;
    }

    @Override
    public final void accept(Object objJsonElement) {
        JsonElement jsonElement = (JsonElement) objJsonElement;
        Objects.requireNonNull(holder);
        // Expects JSON shaped like {"Newspaper": {"IsRightToLeft": true}}; a missing key causes a
        // NullPointerException, and a value that is not an object makes Gson throw
        // IllegalStateException.
        boolean isRightToLeft = jsonElement.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean();
        holder.bindSection(section, isRightToLeft, feedItem, listener);
    }
}
