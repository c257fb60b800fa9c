package app.popup;

import android.content.Intent;
import android.view.View;

import article.media.Article;

import comments.Comment;
import pages.PageSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implemented by SmartPopup and PublicationPopupActions, which PopupActionsBuilder picks between.
 */
public interface PopupActions {
    void close();

    @NotNull
    SmartPopupActionsConfig getConfig();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void refresh();

    void setActionListener(@NotNull PopupActionListener listener);

    /** The same as setActionListener. */
    default void setListener(@NotNull PopupActionListener listener) {
        setActionListener(listener);
    }

    /** Closes the popup for good; the same as close. */
    default void release() {
        close();
    }

    void setLoading(boolean loading);

    /** The view the popup is shown at; null shows it at the given point without an anchor. */
    void setAnchor(@Nullable View anchor);

    /**
     * Shows the page's action menu at (x, y) for page; showMenu, showLike and showWriteToUs say
     * which of those entries it offers.
     */
    void showMenu(int x, int y, int page, boolean showMenu, boolean showLike, boolean showWriteToUs);

    /** Shows the actions for article (null: the empty area of a page), tapped at (x, y) on line. */
    void showForArticle(@Nullable Article article, @Nullable Object source, int x, int y, int line);

    /**
     * page, total and index are passed through unchecked.
     */
    void showArticle(@NotNull Article article, @NotNull PageSet pageSet, int page, int total, int index);

    void showMessage(@NotNull String message);

    /** The same as showMessage. */
    default void show(@NotNull String message) {
        showMessage(message);
    }

    void showPreview(@NotNull Article article, @NotNull Comment comment);

    void showView(@NotNull View view);

    void updateState(int x, int y, int width, boolean isFavorite, boolean hasComments, boolean isPlaying);
}
