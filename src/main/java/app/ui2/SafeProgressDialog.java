/*
 * ProgressDialog whose dismiss() reports any exception to Log2.logger instead of letting it
 * propagate.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.Context;

import logging.Log2;

public final class SafeProgressDialog extends ProgressDialog {

	public SafeProgressDialog(Context context) {
		super(context);
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
            Log2.logger.report(e);
		}
	}

}
