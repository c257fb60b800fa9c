/*
 * Acts only on the first click among listeners sharing its ClickedFlag. It dismisses, clears
 * inProgress and calls notifyAndClear(false).
 */
package app.ui2;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final ClickedFlag clicked;

	public CloseClickListener(OrderHelper owner, ClickedFlag clicked) {
		this.owner = owner;
		this.clicked = clicked;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		// A click while the activity is finishing does nothing and leaves the flag unset.
		if (!(Boolean) clicked.value && !this.owner.activity.isFinishing()) {
		    clicked.value = Boolean.TRUE;
			dialog.dismiss();
			this.owner.inProgress = false;
			this.owner.notifyAndClear(false);
		}
    }
}
