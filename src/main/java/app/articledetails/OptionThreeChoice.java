/*
 * Menu action that closes the popup and then passes the captured article, together with the
 * presenter's anchorView, to the listener's onOptionThreeSelected.
 */
package app.articledetails;

import article.media.Article;

import app.menu.ActionItem;

public final class OptionThreeChoice implements ActionItem.ActionListener {
    public final ArticleDetailsPresenter presenter;
    public final Article article;

    public OptionThreeChoice(ArticleDetailsPresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onAction(int i) {
        ArticleDetailsPresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        presenter.presenter.onOptionThreeSelected(article, presenter.anchorView);
    }
}
