/*
 * Glide target that puts a loaded bitmap at the start of the article's title line. The bitmap goes
 * to articleTitleImage when the view has one, and to articleTitle otherwise.
 */
package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleIconTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final ArticleDetailsView view;

    public ArticleIconTarget(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Object o, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap resource = (Bitmap) o;
        ArticleDetailsView view = this.view;
        // Either way, the drawable is built with articleTitle's resources. It is set as the left
        // compound drawable with its intrinsic bounds, and the other three sides are cleared.
        if (view.articleTitleImage != null) {
            view.articleTitleImage.setCompoundDrawablesWithIntrinsicBounds(
                    new BitmapDrawable(this.view.articleTitle.getResources(), resource), null, null, null);
        } else {
            view.articleTitle.setCompoundDrawablesWithIntrinsicBounds(
                    new BitmapDrawable(this.view.articleTitle.getResources(), resource), null, null, null);
        }
    }
}
