package app.popup;

import android.view.View;

import article.media.Article;

/**
 * Receives what the user picks in an article popup or the reader's action popup. Each screen
 * handles only the callbacks that apply to it; the others do nothing by default.
 */
public interface PopupActionListener {
    /** The article list was asked for. */
    default void onArticleListRequested() {
    }

    /** The reader's settings menu ("More") was asked for. */
    default void onMoreRequested() {
    }

    /** An article was asked for by id, in the given comment thread (may be null). */
    default void openArticle(String articleId, String threadId) {
    }

    /** The popup's settings entry: the screen's settings menu, the reader's "More". */
    default void openSettings() {
        onMoreRequested();
    }

    /** The popup was closed. */
    default void onDismissed() {
    }

    /** Checkout could not be offered for the article. */
    default void onCheckoutUnavailable() {
    }

    default void onOptionOneSelected(Article article) {
    }

    default void onOptionTwoSelected(Article article) {
    }

    default void onOptionThreeSelected(Article article, View anchor) {
    }
}
