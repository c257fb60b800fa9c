/*
 * On the first click among listeners sharing its flag, dismisses and calls notifyAndClear(false).
 * It then hands the held issue to resultListener.onSuccess, but only when a result listener is
 * set. The notify comes before the listener call.
 */
package app.ui2;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssueSelectClickListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final ClickedFlag clicked;
	public final GetIssuesResponse issue;

	public IssueSelectClickListener(OrderHelper owner, ClickedFlag clicked, GetIssuesResponse issue) {
		this.owner = owner;
		this.clicked = clicked;
		this.issue = issue;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (!(Boolean) clicked.value) {
		    clicked.value = Boolean.TRUE;
			dialog.dismiss();
			this.owner.notifyAndClear(false);

			if (this.owner.resultListener != null) {
				this.owner.resultListener.onSuccess(this.issue);
			}
		}
    }
}
