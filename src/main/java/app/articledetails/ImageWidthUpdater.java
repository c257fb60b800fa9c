/*
 * Runnable that reloads the header image at the width the view reports when the runnable runs, not
 * when it was created.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ImageWidthUpdater implements Runnable {
    public final ArticleDetailsView view;

    public ImageWidthUpdater(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ArticleDetailsView view = this.view;
        ColorDrawable scrim = ArticleDetailsView.scrimDrawable;
        view.loadImage(view.getImageMaxWidth());
    }
}
