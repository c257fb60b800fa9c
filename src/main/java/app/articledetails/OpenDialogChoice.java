/*
 * Menu action that closes the popup and then opens the article options dialog for the captured
 * article in the presenter's themed context.
 */
package app.articledetails;

import android.content.Context;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.ArticleOptionsDialog;

import article.media.Article;

import app.menu.ActionItem;

public final class OpenDialogChoice implements ActionItem.ActionListener {
    public final ArticleDetailsPresenter presenter;
    public final Article article;

    public OpenDialogChoice(ArticleDetailsPresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onAction(int i) {
        ArticleDetailsPresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        presenter.dismiss();
        Context context = presenter.themedContext;
        // With no themed context, the popup still closes, but no dialog is opened.
        if (context != null) {
            new ArticleOptionsDialog(context, article).show();
        }
    }
}
