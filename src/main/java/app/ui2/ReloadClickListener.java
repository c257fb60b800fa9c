package app.ui2;

import android.content.DialogInterface;

/**
 * The flag is set before the activity check. A click while finishing therefore consumes it, so
 * later clicks on any sharing listener are ignored.
 */
public final class ReloadClickListener implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final ClickedFlag clicked;

	public ReloadClickListener(OrderHelper owner, ClickedFlag clicked) {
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
				this.owner.notifyAndClear(false);
			}
		}
    }
}
