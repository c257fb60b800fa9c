/*
 * Receives the outcome of an authorization started for an OrderHelper and resumes that helper's
 * issue fetch. On success it records the authorization in analytics under the held token when a
 * current service exists, then clears the pending authorization and calls fetchIssue. Failure does
 * the same without analytics. showError shows an error dialog unless the activity is finishing.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.auth.Authorizer;
import app.di.AppContainer;

public final class AuthCallback implements Authorizer.Callback {

	public final OrderHelper owner;
	public final String token;

	public AuthCallback(OrderHelper owner, String token) {
		this.owner = owner;
		this.token = token;
	}

	@Override
	public final void onAuthenticated(String login, boolean isFreeTP) {
		final Service service = AppContainer.getInstance().getServiceManager().getCurrentService();
		if (service != null) {
			this.owner.analytics.trackAuthorization(this.token, service);
		}

		this.owner.state.pendingAuthorization = null;
		this.owner.fetchIssue();
	}

	@Override
	public final void onAuthFailed() {
		this.owner.state.pendingAuthorization = null;
		this.owner.fetchIssue();
	}

	@Override
	public final void showError(String error) {
		if (!this.owner.activity.isFinishing()) {
			OrderHelper orderHelper = this.owner;
			Context activity = orderHelper.activity;
            // TextUtils.isEmpty treats null and "" alike, so either one shows the generic
            // error_user_authorization text.
            orderHelper.preferences.createDialog(activity,
                    activity.getString(R.string.error_dialog_title),
                    TextUtils.isEmpty(error) ? this.owner.activity.getString(R.string.error_user_authorization) : error).show();
		}
	}

}
