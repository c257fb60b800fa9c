/*
 * Menu action that closes the popup first and then passes the captured article to the listener's
 * onOptionOneSelected.
 */
package app.articledetails;

import article.media.Article;

import app.menu.ActionItem;

public final class OptionOneChoice implements ActionItem.ActionListener {
    public final ArticleDetailsPresenter presenter;
    public final Article article;

    public OptionOneChoice(ArticleDetailsPresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onAction(int i) {
        ArticleDetailsPresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        presenter.presenter.onOptionOneSelected(article);
    }
}
