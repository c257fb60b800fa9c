/*
 * On dialog cancel it acts only once for its shared flag: it marks the flag, dismisses the dialog
 * and cancels the holder's service retry.
 */
package app.account;

import android.content.DialogInterface;

import app.ui2.ClickedFlag;

public final class CancelSetFlagListener implements DialogInterface.OnCancelListener {

  public final ServiceHolder host;
  public final ClickedFlag<Boolean> state;

  @Override
  public final void onCancel(DialogInterface d) {
    // state.value must hold a non-null Boolean, and a later cancel does nothing once it is TRUE.
    if (!(Boolean) state.value) {
      state.value = Boolean.TRUE;
      d.dismiss();
      host.cancelServiceRetry();
    }
  }

  public CancelSetFlagListener(
      ServiceHolder serviceHolder, ClickedFlag<Boolean> flag) {
    host = serviceHolder;
    state = flag;
  }
}
