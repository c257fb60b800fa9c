/*
 * Dismisses a cancelled dialog, then tells the holder's dismiss listener, if there is one.
 */
package app.account;

import android.content.DialogInterface;

import app.ui2.DialogPresenter;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {

  public final ServiceHolder host;

  @Override
  public final void onCancel(DialogInterface d) {
    d.dismiss();
    // The listener is read when cancel fires, so one set on the holder later still gets the call.
    DialogPresenter.DismissListener listener = host.dismissListener;
    if (listener != null) {
      listener.onDismissed();
    }
  }

  public CancelDismissListener(ServiceHolder serviceHolder) {
    host = serviceHolder;
  }
}
