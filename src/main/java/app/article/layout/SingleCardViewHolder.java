/*
 * Article card holder with no border or divider. After the superclass binds, it limits the title
 * and summary to four lines between them, measured at the block width less 24dp, and tags the item
 * view with whether the block is on the left. Its image is sized to a 3:2 box, using the view's
 * own width once it has been laid out and an estimated column width before that.
 */
package app.article.layout;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

import lt.ActionListener;
import app.articledetails.ArticleViewType;
import article.media.Article;
import article.media.ArticleDetailsItem;
import listeners.CommentListener;
import cards.ArticleBlock;
import images.ImageLoader;
import preview.ViewUtils;

public final class SingleCardViewHolder extends ArticleFlowArticleViewHolder {
    public static final int TYPE = 0;

    public SingleCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final boolean showsBorder() {
        return false;
    }


    @Override
    public final boolean showsDivider() {
        return false;
    }

    @Override
    public final void onRecycle() {
        super.onRecycle();
        ViewUtils.INSTANCE.resetTextAppearance(titleView);
    }

    @Override
    public final void bindArticle(@NonNull ArticleBlock block, @NonNull CommentListener listener, ActionListener actionListener, @NonNull ImageLoader imageLoader, @NonNull ArticleViewType viewType) {
        // The superclass binds first, so the line limits below are the last ones set.
        super.bindArticle(block, listener, actionListener, imageLoader, viewType);

        // Takes off 24dp of padding in pixels: at density 2.0, a 720px block leaves 672px.
        int availWidth = block.width - (int) (24 * ScreenUtils.density);

        if (availWidth > 0) {
            // Set only when there is room; a block 24dp wide or narrower keeps whatever tag it had
            // before.
            itemView.setTag(R.string.home_feed_single_cell_is_left, block.isLeft);

            Article article = block.article;
            String title = article.getTitle(true) != null ? article.getTitle(true).text : "";
            StaticLayout staticLayout = new StaticLayout(title, titleView.getPaint(), availWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
            int maxLines = Math.min(4, staticLayout.getLineCount());
            titleView.setMaxLines(maxLines);

            if (summaryView != null) {
                // The summary gets 4 minus the title's full line count: a 2-line title leaves 2,
                // and 4 or more lines hide it. The summary text is set even when it is hidden.
                maxLines = Math.max(0, 4 - staticLayout.getLineCount());
                summaryView.setVisibility(maxLines > 0 ? View.VISIBLE : View.GONE);
                summaryView.setMaxLines(maxLines);
                summaryView.setText(block.article.getSummary());
            }
        }
    }

    @Override
    public final ViewGroup.LayoutParams getImageLayoutParams(int width, ArticleDetailsItem item) {
        int maxWidth;
        // Once laid out, the image keeps its measured width. Before that the estimate assumes two
        // columns and three paddings: width 1000 with padding 20 gives (1000 - 60) / 2 = 470.
        if (imageView.getWidth() > 0) {
            maxWidth = imageView.getWidth();
        } else {
            maxWidth = (width - itemView.getPaddingLeft() * 3) / 2;
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = maxWidth;
        // A width of 470 gives a height of 940 / 3 = 313, as integer division rounds down.
        layoutParams.height = 2 * maxWidth / 3; // 3:2 ratio

        return layoutParams;
    }
}
