package publicationactions;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.articledetails.ArticleDetailsPresenter;
import app.dispatch.IssueItem;
import app.popup.SmartPopupActionsConfig;

/**
 * The action popup for a whole publication rather than an article: the same popup as ArticleDetailsPresenter,
 * built for the publication's issue with the publication's capability flags
 * (SmartPopupActionsConfig.forPublication). It is not tied to an article screen, so it has no view
 * type.
 */
public final class PublicationPopupActions extends ArticleDetailsPresenter {
    /** The publication the actions are for; may be null. */
    public final IssueItem publication;

    public PublicationPopupActions(Activity activity, IssueItem publication, Service service) {
        super(activity, null, publication != null ? publication.getIssue() : null, service,
                publication != null ? SmartPopupActionsConfig.forPublication(publication, service) : null);
        this.publication = publication;
    }
}
