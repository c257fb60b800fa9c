/*
 * Card holder for empty-text content: the constructor looks up one TextView, bind blanks it, and
 * reset does nothing.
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
import cards.EmptyTextContent;
import images.ImageLoader;

public final class EmptyTextViewHolder extends ServiceHolder {
    public static final int TYPE = 0;

    public TextView text;

    public EmptyTextViewHolder(View itemView) {
        super(itemView);

        text = itemView.findViewById(R.id.text);
    }

    @Override
    public final void bind(@NonNull Service service, @NonNull CardContent cardContent, @NonNull CommentListener listener, ActionListener actionListener, @NonNull ImageLoader imageLoader, @NonNull ArticleViewType viewType) {
        // The content must be an EmptyTextContent, or this cast throws ClassCastException before
        // the text is touched.
        EmptyTextContent emptyTextContent = (EmptyTextContent) cardContent;

        // Setting null text makes the TextView show nothing.
        text.setText(null);
    }

    @Override
    public final void reset() {

    }
}
