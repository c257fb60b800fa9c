/*
 * Error consumer shared by two views, chosen by kind. Kind 0 treats the container as an
 * ArticleDetailsView: it ends loading, updates the buttons, and shows a toast unless issue buying
 * is required. Any other kind treats it as a comments thread view: it hides the progress bar and
 * shows a toast.
 */
package app.articledetails;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {
    /**
     * Selects the branch and the type that container is cast to. A container of the wrong type
     * makes accept throw ClassCastException.
     */
    public final int kind;

    public final FrameLayout container;

    public ErrorConsumer(FrameLayout layout, int i) {
        kind = i;
        container = layout;
    }

    @Override
    public void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            ArticleDetailsView view = (ArticleDetailsView) this.container;
            Throwable error = (Throwable) obj;
            view.loading = false;
            view.updateButtons();
            // When issue buying is required, loading is already cleared and the buttons updated,
            // but no toast is shown.
            if (error instanceof IssueBuyingRequiredException) {
                return;
            }
            Context context = view.getContext();
            String localizedMessage = error.getLocalizedMessage();
            Toast.makeText(context, localizedMessage, Toast.LENGTH_LONG).show();
        } else {
            BaseCommentsThreadView view = (BaseCommentsThreadView) this.container;
            Throwable error = (Throwable) obj;
            view.progressBar.setVisibility(View.GONE);
            Context context = view.getContext();
            String localizedMessage = error.getLocalizedMessage();
            Toast.makeText(context, localizedMessage, Toast.LENGTH_LONG).show();
        }
    }
}
