/*
 * On the first click among listeners sharing its flag, dismisses and calls fetchIssue again. It
 * does not check whether the activity is finishing.
 */
package app.ui2;

import android.content.DialogInterface;

public final class HideClickListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final ClickedFlag clicked;

	public HideClickListener(OrderHelper owner, ClickedFlag clicked) {
		this.owner = owner;
		this.clicked = clicked;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (!(Boolean) clicked.value) {
			clicked.value = Boolean.TRUE;
			dialog.dismiss();
			this.owner.fetchIssue();
		}
    }
}
