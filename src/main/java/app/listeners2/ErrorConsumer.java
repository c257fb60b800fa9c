/*
 * An RxJava consumer whose kind code picks the branch. Kind 0 reacts to issue events for the
 * reader's current issue by reloading pages or posting UI work. Any other kind hides the comments
 * thread's progress and shows the error as a localized toast.
 */
package app.listeners2;

import android.widget.Toast;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di.AppContainer;
import app.errors.ErrorMessages;
import app.issues.IssueEvent;
import app.views.ViewRunnable;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final int kind;

    public final Object obj;

    public ErrorConsumer(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final void accept(Object value) {

        switch (kind) {
            case 0: {
                NewspaperView newspaperView = (NewspaperView) obj;
                IssueEvent event = (IssueEvent) value;
                String str = NewspaperView.TAG;
                // Events are ignored once the reader is finishing, when they concern an issue
                // instance other than currentItem (compared by reference), or before the render
                // view exists.
                if (!(newspaperView.isFinishing() || event.issue != newspaperView.currentItem || newspaperView.renderView == null)) {
                    int i2 = event.type;
                    // Type 8 reloads the pages, and types 16 and 128 run ArticleFlowCallbacks on
                    // the UI thread. Types 4 and 2048 both reach ViewRunnable kind 2 below, and
                    // any other type is ignored.
                    if (i2 != 4) {
                        if (i2 == 8) {
                            newspaperView.loadPages(true);
                            return;
                        }
                        if (i2 == 16 || i2 == 128) {
                            newspaperView.runOnUiThread(new ArticleFlowCallbacks(newspaperView, event));
                            return;
                        }
                        if (i2 != 2048) {
                            return;
                        }
                    }
                    newspaperView.runOnUiThread(new ViewRunnable(newspaperView, 2));
                }
                break; }
            default: {
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) obj;
                Throwable th = (Throwable) value;
                int i2 = BaseCommentsThreadView.PAGE_SIZE;
                baseCommentsThreadView.hideProgress();
                // The throwable's message selects a string resource through ErrorMessages; a
                // duration of 1 is Toast.LENGTH_LONG.
                String string = AppContainer.getInstance().context.getResources().getString(ErrorMessages.Companion.forMessage(th.getMessage()));
                Toast.makeText(AppContainer.getInstance().context.getApplicationContext(), string, 1).show();
            }
        }
    }
}
