/*
 * Card holder for a show-more button: the constructor looks up the button view once, and bind and
 * reset leave it as inflated.
 */
package app.article.layout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.Service;

import lt.ActionListener;
import app.articledetails.ArticleViewType;
import listeners.CommentListener;
import cards.CardContent;
import images.ImageLoader;

public final class ShowMoreViewHolder extends ServiceHolder {
    public static final int TYPE = 0;

    /**
     * Public and not final; here it is assigned only in the constructor.
     */
    public TextView showMoreButton;

    public ShowMoreViewHolder(View itemView) {
        super(itemView);

        showMoreButton = itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void bind(@NonNull Service service, @NonNull CardContent cardContent, @NonNull CommentListener listener, ActionListener actionListener, @NonNull ImageLoader imageLoader, @NonNull ArticleViewType viewType) {

    }
}
