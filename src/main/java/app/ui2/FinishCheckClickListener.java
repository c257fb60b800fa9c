/*
 * Has no ClickedFlag, so each click while the activity is alive dismisses, clears inProgress and
 * calls notifyAndClear(false).
 */
package app.ui2;

import android.content.DialogInterface;

public final class FinishCheckClickListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;

	public FinishCheckClickListener(OrderHelper owner) {
		this.owner = owner;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (!this.owner.activity.isFinishing()) {
			dialog.dismiss();
			this.owner.inProgress = false;
			this.owner.notifyAndClear(false);
		}
    }
}
