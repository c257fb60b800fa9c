/*
 * Card holder for a section title: the constructor finds one TextView, and bind sets it to the
 * text of the TitleContent passed in. reset does nothing, so the text stays until the next bind.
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
import cards.TitleContent;
import images.ImageLoader;

public final class TitleViewHolder extends ServiceHolder {
    public static final int TYPE = 0;

    public TextView text;

    public TitleViewHolder(View itemView) {
        super(itemView);

        text = itemView.findViewById(R.id.text);
    }

    @Override
    public final void bind(@NonNull Service service, @NonNull CardContent cardContent, @NonNull CommentListener listener, ActionListener actionListener, @NonNull ImageLoader imageLoader, @NonNull ArticleViewType viewType) {
        // Any other content type makes this cast throw ClassCastException.
        TitleContent titleContent = (TitleContent) cardContent;
        text.setText(titleContent.text);
    }

    @Override
    public final void reset() {

    }
}
