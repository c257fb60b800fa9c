package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Shows the loaded bitmap beneath the source title in place of its text.
 */
public final class ArticleImageTarget extends c9.i_2 {
    public final ArticleDetailsView view;

    public ArticleImageTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void d(@NonNull Object o, d9.d_2 transition) {
        Bitmap resource = (Bitmap) o;
        // The bitmap becomes the bottom compound drawable, and the other three sides are cleared.
        view.sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                new BitmapDrawable(view.articleTitle.getResources(), resource));
        view.sourceTitle.setText(null);
        // Runs after the drawable is set and the text is cleared.
        ArticleDetailsView.onSourceImageLoaded(view);
    }
}
