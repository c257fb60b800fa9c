/*
 * Routes an Rx error by kind. Kind 0 passes it to OrderHelper.handleResponse, kind 1 clears the
 * DownloadScheduler's current task, and any other kind logs it and hides an AddCommentView's
 * loading view.
 */
package app.ui2;

import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.download.DownloadScheduler;
import io.reactivex.functions.Consumer;
import logging.Log2;

// Shared error handler; kind selects the target type.
public final class ErrorConsumer implements Consumer {

	public final int kind;
	public final Object target;

	public ErrorConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void accept(Object t) {
		switch (kind) {
			case 0:
				final OrderHelper owner = (OrderHelper) target;
				final Throwable throwable = (Throwable) t;
				// Errors other than ResponseException reach handleResponse with both arguments
				// null.
				if (throwable instanceof ResponseException) {
                    owner.handleResponse(null, (ResponseException) throwable);
				} else {
                    owner.handleResponse(null, null);
				}
				break;
			case 1:
				final DownloadScheduler downloadScheduler = (DownloadScheduler) target;
				final Throwable error = (Throwable) t;
				downloadScheduler.currentTask.set(null);
				break;
			default:
				final AddCommentView addCommentView = (AddCommentView) target;
				final Throwable throwable2 = (Throwable) t;
				Log2.log(throwable2);
				// 8 is View.GONE.
				addCommentView.loadingView.setVisibility(8);
		}
	}
}
