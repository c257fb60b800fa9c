/*
 * Routes the result of an issues lookup to the page controller of the view. Successful responses
 * go with the view's context, and errors go with the view's dialog router.
 */
package app.articledetails;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.ui2.OrderHelper;

public final class IssuesResponseListener implements OrderHelper.ResultListener {
    public final ArticleDetailsView view;

    public IssuesResponseListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(GetIssuesResponse issuesResponse) {
        ArticleDetailsView.getPageControllerOf(view)
                .handleIssues(view.getContext(), issuesResponse);
    }

    @Override
    public void onError(GetIssuesResponse issuesResponse) {
        // The error path passes false as its last argument. Both paths read the controller from
        // the view at call time.
        ArticleDetailsView.getPageControllerOf(view)
                .handleIssuesError(ArticleDetailsView.getDialogRouterOf(view), issuesResponse, false);
    }
}
