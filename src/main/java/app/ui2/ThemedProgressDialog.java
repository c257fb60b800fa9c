/*
 * ProgressDialog built from a ContextThemeWrapper whose dismiss() reports any exception to
 * Log2.logger instead of letting it propagate.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.view.ContextThemeWrapper;

import logging.Log2;

public final class ThemedProgressDialog extends ProgressDialog {

	public ThemedProgressDialog(ContextThemeWrapper context) {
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
