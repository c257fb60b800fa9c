/*
 * Menu action that closes the popup and then either opens the purchase screen or tells the
 * listener that checkout is not available.
 */
package app.articledetails;

import config.AppConfiguration;

import app.di.AppContainer;

import app.menu.ActionItem;

import article.media.Article;

public final class CheckoutChoice implements ActionItem.ActionListener {
    public final ArticleDetailsPresenter presenter;
    public final Article article;

    public CheckoutChoice(ArticleDetailsPresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onAction(int i) {
        ArticleDetailsPresenter presenter = this.presenter;
        Article article = this.article;
        presenter.dismiss();
        // Purchase is considered when there is no article, no issue, or the issue has no
        // subscription. Example: if the issue has a subscription, shouldPurchase is false and
        // onCheckoutUnavailable runs. The purchase screen also needs a billing mode other than
        // Free and a service that supports purchases.
        boolean shouldPurchase =
                article == null || article.issue == null || article.issue.getSubscription() == null;
        AppConfiguration appConfig = AppContainer.getInstance().getAppConfiguration();
        if (shouldPurchase && appConfig.billing.mode != AppConfiguration.BillingMode.Free
                && presenter.service.supportsPurchases()) {
            AppContainer.getInstance().getNavigator().openPurchase(presenter.themedContext);
        } else {
            presenter.presenter.onCheckoutUnavailable();
        }
    }
}
