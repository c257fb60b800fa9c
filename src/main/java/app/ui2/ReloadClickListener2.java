package app.ui2;

import android.content.DialogInterface;

/**
 * The flag is set before the activity check. A first click while finishing consumes it without
 * dismissing, clearing inProgress or notifying.
 */
public final class ReloadClickListener2 implements DialogInterface.OnClickListener {

	public final OrderHelper owner;
	public final ClickedFlag clicked;

	public ReloadClickListener2(OrderHelper owner, ClickedFlag clicked) {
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
