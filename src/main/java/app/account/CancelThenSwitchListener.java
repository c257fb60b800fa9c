/*
 * Accept button handler: on the first click it cancels the dialog, records acceptance as true in
 * the preferences and switches the holder to its selected service.
 */
package app.account;

import android.content.DialogInterface;

import app.ui2.ClickedFlag;

public final class CancelThenSwitchListener implements DialogInterface.OnClickListener {

  public final ServiceHolder host;
  public final ClickedFlag<Boolean> state;
  public final boolean flag;

  @Override
  public final void onClick(DialogInterface d, int i) {
    // The shared flag blocks repeat clicks, and it must start as a non-null Boolean FALSE.
    if (!(Boolean) state.value) {
      state.value = Boolean.TRUE;
      d.cancel();
      host.getPreferences().setAccepted(true);
      // flag is passed through unchanged as the first argument to switchService.
      host.switchService(flag, host.getSelectedService());
    }
  }

  public CancelThenSwitchListener(
      ServiceHolder serviceHolder, ClickedFlag<Boolean> clickedFlag, boolean z) {
    host = serviceHolder;
    state = clickedFlag;
    flag = z;
  }
}
