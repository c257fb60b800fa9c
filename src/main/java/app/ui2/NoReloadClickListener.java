/*
 * On the first click among listeners sharing its flag, dismisses and calls notifyAndClear(false).
 * It does not touch inProgress or check whether the activity is finishing.
 */
package app.ui2;

import android.content.DialogInterface;

public final class NoReloadClickListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final ClickedFlag clicked;

	public NoReloadClickListener(OrderHelper owner, ClickedFlag clicked) {
		this.owner = owner;
		this.clicked = clicked;
	}

	/** Used where the dialog has no other button sharing the flag. */
	public NoReloadClickListener(OrderHelper owner) {
		this(owner, new ClickedFlag<>(false));
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (!(Boolean) clicked.value) {
			clicked.value = Boolean.TRUE;
			dialog.dismiss();
			this.owner.notifyAndClear(false);
		}
    }
}
