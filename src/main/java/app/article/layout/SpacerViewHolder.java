/*
 * Spacer card holder whose bind and reset both do nothing; it only wraps the item view, which
 * stays as inflated.
 */
package app.article.layout;

import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.Service;

import lt.ActionListener;
import app.articledetails.ArticleViewType;
import listeners.CommentListener;
import cards.CardContent;
import images.ImageLoader;

public final class SpacerViewHolder extends ServiceHolder {
    public static final int TYPE = 0;

    public SpacerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(@NonNull Service service, @NonNull CardContent cardContent, @NonNull CommentListener listener, ActionListener actionListener, @NonNull ImageLoader imageLoader, @NonNull ArticleViewType viewType) {

    }

    @Override
    public final void reset() {

    }
}
