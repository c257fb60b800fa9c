/*
 * Consumer that handles two cases, chosen by kind. Kind 0 takes a PaymentState for an
 * ArticleDetailsView, stores its service, and rebinds the edition. Any other kind ignores the
 * value and refreshes its Refreshable target.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.common.Refreshable;
import events.PaymentState;

public final class IssueConsumer implements io.reactivex.functions.Consumer {
    public final int kind;

    public final Object target;

    public IssueConsumer(Object o, int i) {
        kind = i;
        target = o;
    }

    @Override
    public void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            ArticleDetailsView view = (ArticleDetailsView) this.target;
            PaymentState state = (PaymentState) obj;
            ColorDrawable scrim = ArticleDetailsView.scrimDrawable;
            view.service = state.service;
            view.bindEdition(view.article.edition);
            // Content and buttons are redrawn only when the view still needs authentication.
            // Otherwise only the service and edition change.
            if (view.needsAuthentication()) {
                view.renderContent();
                view.updateButtons();
            }
        } else {
            ((Refreshable) this.target).refresh();
        }
    }
}
