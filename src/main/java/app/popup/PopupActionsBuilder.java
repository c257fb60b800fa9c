/*
 * Collects popup settings in public fields and builds either an article-details popup or a
 * publication-actions popup, then gives it the callback. build and buildActions do the same work.
 * buildActions can write publication and service back into the builder, so a later build sees
 * those values.
 */
package app.popup;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.articledetails.ArticleViewType;
import app.articledetails.SmartPopup;
import app.articledetails.ArticleDetailsPresenter;

import app.di.AppContainer;

import app.dispatch.IssueItem;

import article.media.Issue;

import publicationactions.PublicationPopupActions;

public final class PopupActionsBuilder {
    public final Activity activity;
    public Issue article;
    public PopupActionListener callback;
    public SmartPopupActionsConfig config;
    public IssueItem publication;
    public Service service;
    public ArticleViewType state;
    public boolean publicationMode;
    /** Whether the user may dismiss the popup by tapping outside; kept for the caller, the built popups do not read it. */
    public boolean cancelable = true;

    public PopupActionsBuilder(Activity activity) {
        this.activity = activity;
        this.publicationMode = true;
        // service starts as the current service and publicationMode as true, so a bare builder
        // produces an ArticleDetailsPresenter.
        this.service = AppContainer.getInstance().getServiceManager().getCurrentService();
    }

    /** The publication, under the name the reader uses. */
    public final IssueItem getItem() {
        return publication;
    }

    public final void setItem(IssueItem item) {
        this.publication = item;
    }

    public final PopupActions build() {
        return buildActions();
    }

    public final PopupActions buildActions() {
        PopupActions smartPopup;
        if (this.publicationMode) {
            // When only an article is set, its issue item becomes the publication and the service
            // switches to the one named by that item. A config that is already set prevents this.
            if (this.publication == null && this.config == null && this.article != null && this.article.getIssueItem() != null) {
                this.publication = this.article.getIssueItem();
                this.service = AppContainer.getInstance().getServiceManager().getService(this.publication.getServiceName());
            }
            if (this.publication != null) {
                // With a publication, the config is always rebuilt by forPublication and
                // this.config is ignored. Without one, the article and this.config, which may be
                // null, are passed through.
                smartPopup = new ArticleDetailsPresenter(this.activity, this.state, this.publication != null ? this.publication.getIssue() : null, this.service, SmartPopupActionsConfig.forPublication(this.publication, this.service));
            } else {
                smartPopup = new ArticleDetailsPresenter(this.activity, this.state, this.article, this.service, this.config);
            }
        } else {
            smartPopup = new PublicationPopupActions(this.activity, this.publication, this.service);
        }
        smartPopup.setActionListener(this.callback);
        return smartPopup;
    }
}
