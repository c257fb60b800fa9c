/*
 * Button handler that dismisses the dialog and then calls the holder's dismiss listener when one
 * is set.
 */
package app.account;

import android.content.DialogInterface;

import app.ui2.DialogPresenter;

public final class DismissCallbackListener implements DialogInterface.OnClickListener {

  public final ServiceHolder host;

  @Override
  public final void onClick(DialogInterface d, int i) {
    d.dismiss();
    // The listener is fetched on each click, so the current one is used.
    DialogPresenter.DismissListener listener = host.dismissListener;
    if (listener != null) {
      listener.onDismissed();
    }
  }

  public DismissCallbackListener(ServiceHolder serviceHolder) {
    host = serviceHolder;
  }
}
