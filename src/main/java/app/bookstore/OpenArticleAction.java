package app.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.di.AppContainer;

import app.dispatch.IssueItem;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.jvm.functions.Function0;

/**
 * Opens the issue in the reader, optionally at a given article or page, then runs the follow-up action.
 */
public final class OpenArticleAction implements Function0 {
    public final IssueItem issueItem;
    public final NewspaperInfo newspaperInfo;
    public final Activity activity;
    public final Runnable action;

    /**
     * @param issueItem issue to open
     * @param newspaperInfo article and page to open at
     * @param activity activity that starts the reader
     * @param action optional action run after the reader was started
     */
    public OpenArticleAction(IssueItem issueItem, NewspaperInfo newspaperInfo, Activity activity, Runnable action) {
        this.issueItem = issueItem;
        this.newspaperInfo = newspaperInfo;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        Intent intent = AppContainer.getInstance().getCacheManager().intentFor(this.issueItem);
        // The article id is added only when non-empty, so null and "" both leave the extra out.
        if (!TextUtils.isEmpty(this.newspaperInfo.articleId)) {
            intent.putExtra("article_id", this.newspaperInfo.articleId);
        }
        int pageNumber = this.newspaperInfo.pageNumber;
        // Page numbers of zero or below count as unset and are not sent.
        if (pageNumber > 0) {
            intent.putExtra("page_number", pageNumber);
        }
        this.activity.startActivity(intent);
        // The follow-up action runs right after startActivity returns.
        if (this.action != null) {
            this.action.run();
        }
        // Function0 needs a return value; null stands for no result.
        return null;
    }
}
