/*
 * Checks connectivity and either calls connectedCallback when online or, when offline, shows a
 * retry/cancel error dialog. The dialog is skipped entirely when the hideConnectionErrors feature
 * is on.
 */
package app.ui2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.kwongwah.android.R;

import app.di.AppContainer;
import app.dialogs.ErrorDialogListener;

public final class ConnectionErrorDialog extends PublicationDetailsFragment {

	public ConnectionErrorDialog(Context context) {
		super(context);
	}

	public final void checkConnection() {
		if (!NetworkUtils.isConnected()) {
			showConnectionError();
		} else if (connectedCallback != null) {
			connectedCallback.onConnected();
		}
	}

	public final void showConnectionError() {
		if (AppContainer.getInstance().getAppConfiguration().features.hideConnectionErrors) {
			return;
		}

		// One flag is handed to the cancel listener and to both button listeners, so only the
		// first of those three actions runs.
		final ClickedFlag clicked = new ClickedFlag(false);

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// A message set on this dialog wins; otherwise the error_connection string is shown.
		String message = this.message;
		if (message == null) {
			message = context.getString(R.string.error_connection);
		}

		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setOnCancelListener(new ArticleAdapterCallback(clicked, this));

		builder.setPositiveButton(context.getString(R.string.btn_retry), new InfoDialogCallback(clicked, this));
		builder.setNegativeButton(context.getString(R.string.btn_cancel), new PublicationsHubFragment(clicked, this));

		builder.show();

		// shownCallback hears of the dialog only after show(), and not at all when the feature
		// hides it.
		if (shownCallback != null) {
			((ErrorDialogListener) shownCallback).onErrorDialogShown();
		}
	}

}
