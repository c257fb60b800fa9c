/*
 * The flag is set before the activity check. On the first click while the activity is alive it
 * dismisses, clears inProgress, then calls retry().
 */
package app.ui2;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final ClickedFlag clicked;

	public RetryClickListener(OrderHelper owner, ClickedFlag clicked) {
		this.owner = owner;
		this.clicked = clicked;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (!(Boolean) clicked.value) {
			clicked.value = Boolean.TRUE;
			if (!this.owner.activity.isFinishing()) {
				dialog.dismiss();
				this.owner.inProgress = false;
				this.owner.retry();
			}
		}
    }
}
