/*
 * Article card holder that fits the title and summary beside an image into a budget of four text
 * lines. bindArticle first decides whether the card is collapsed (no full access) and how much
 * width the text has beside the image, then lets the superclass bind, then sets line limits.
 * Collapsed cards get five title lines; others get the title's measured line count capped at four,
 * and the summary gets the lines left over. loadImage then makes a collapsed card's image as tall
 * as the drawn title plus the footer. The collapsed and availableWidth fields carry that state
 * from bindArticle to loadImage.
 */
package app.article.layout;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.kwongwah.android.R;

import lt.ActionListener;
import app.articledetails.ArticleViewType;
import article.media.Article;
import article.media.ArticleDetailsItem;
import listeners.CommentListener;
import cards.ArticleBlock;
import images.ImageLoader;
import preview.ViewUtils;

public final class ExpandableTextViewHolder extends ArticleFlowArticleViewHolder {
    public static final int TYPE = 0;

    /**
     * Pixel width for the title text; set in bindArticle only when an image view exists, otherwise
     * left from an earlier bind.
     */
    public int availableWidth = 0;
    public boolean collapsed = false;

    public ExpandableTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onRecycle() {
        super.onRecycle();
        ViewUtils.INSTANCE.resetTextAppearance(titleView);
    }

    @Override
    public final void bindArticle(@NonNull ArticleBlock block, @NonNull CommentListener listener, ActionListener actionListener, @NonNull ImageLoader imageLoader, @NonNull ArticleViewType viewType) {
        // No info, or info without full access, counts as collapsed; loadImage reads this flag
        // later.
        collapsed = block.info == null || !block.info.hasFullAccess;

        if (imageView != null) {
            ViewGroup imageParent = (ViewGroup) imageView.getParent();
            ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams) imageParent.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            // Example: block width 1080, image width 300, parent left margin 20 and a 32px feed
            // margin give 1080 - 300 - 20 - 64 = 696px for the text.
            availableWidth = block.width - layoutParams.width - parentParams.leftMargin - itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2;
        }

        super.bindArticle(block, listener, actionListener, imageLoader, viewType);

        // With no image or no room left, the line limits set by the superclass are kept.
        if (imageView == null || availableWidth <= 0) {
            return;
        }

        if (collapsed) {
            // Collapsed cards allow five title lines and skip the summary handling below.
            titleView.setMaxLines(5);
            return;
        }

        Article article = block.article;
        String title = article.getTitle(true) != null ? article.getTitle(true).text : "";
        int numLines = 0;
        if (TextUtils.isEmpty(title.trim())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            // Wraps the title at availableWidth with the view's own paint, so the line count
            // matches how the TextView will break it.
            StaticLayout staticLayout = new StaticLayout(title, titleView.getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
            numLines = staticLayout.getLineCount();
            int maxLines = Math.min(4, numLines);
            titleView.setMaxLines(maxLines);
        }

        TextView summaryView = this.summaryView;
        if (summaryView != null) {
            // The summary gets what the title leaves of four lines: a 1-line title leaves 3, a
            // title of 4 or more lines leaves 0 and hides it. An empty title keeps numLines at 0,
            // so the summary gets all 4.
            int maxLines = Math.max(0, 4 - numLines);
            summaryView.setVisibility(maxLines > 0 ? View.VISIBLE : View.GONE);
            summaryView.setMaxLines(maxLines);
            ViewUtils.INSTANCE.applyTextAppearance(summaryView);
            summaryView.setText(maxLines > 0 ? article.getSummary() : null);
        }
    }

    @Override
    public final void loadImage(ActionListener actionListener, @NonNull ImageLoader imageLoader, @NonNull ArticleDetailsItem item) {
        if (collapsed) {
            // Rebuilds the layout from the text already on the title view, at the width stored by
            // bindArticle.
            StaticLayout staticLayout = new StaticLayout(titleView.getText(), titleView.getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
            int numLines = Math.min(titleView.getMaxLines(), staticLayout.getLineCount());
            ViewGroup.MarginLayoutParams footerLayout = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
            int bottomLinePadding = footerLayout.height + footerLayout.bottomMargin;
            // The height becomes the bottom of the last shown title line plus the footer's height
            // and bottom margin: lines ending at 180px, a 40px footer and an 8px margin give
            // 228px.
            imageView.getLayoutParams().height = staticLayout.getLineBottom(numLines - 1) + bottomLinePadding;
        }
        // The new height is in place before the superclass load runs.
        super.loadImage(actionListener, imageLoader, item);
    }

    @Override
    public final ViewGroup.LayoutParams getImageLayoutParams(int width, ArticleDetailsItem item) {
        // Returns the image view's own params without changing them, whatever width or item is
        // passed in.
        return imageView.getLayoutParams();
    }
}
