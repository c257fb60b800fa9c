/*
 * Dismisses the dialog and passes the issues response it was built with to processIssues. No
 * ClickedFlag guards the call.
 */
package app.ui2;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssuesClickListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final GetIssuesResponse issues;

	public IssuesClickListener(OrderHelper owner, GetIssuesResponse issues) {
		this.owner = owner;
		this.issues = issues;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.processIssues(this.issues);
	}
}
