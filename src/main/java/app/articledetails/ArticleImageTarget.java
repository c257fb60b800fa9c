/*
 * Glide target that shows the loaded source image under sourceTitle in place of its text, then
 * tells ArticleDetailsView that the source image has arrived.
 */
package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final ArticleDetailsView view;

    public ArticleImageTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Object o, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap resource = (Bitmap) o;
        view.sourceTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                new BitmapDrawable(view.articleTitle.getResources(), resource));
        // The text is cleared after the drawable is set, so the label shows only the image. The
        // view is told about the load only after both steps.
        view.sourceTitle.setText(null);
        ArticleDetailsView.onSourceImageLoaded(view);
    }
}
