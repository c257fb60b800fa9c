/*
 * Dismisses on the first click among listeners sharing its ClickedFlag while the activity is
 * alive. OrderHelper state is left untouched.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissIfAliveListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final ClickedFlag clicked;

	public DismissIfAliveListener(OrderHelper owner, ClickedFlag clicked) {
		this.owner = owner;
		this.clicked = clicked;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (!(Boolean) clicked.value && !this.owner.activity.isFinishing()) {
			clicked.value = Boolean.TRUE;
			dialog.dismiss();
		}
    }
}
