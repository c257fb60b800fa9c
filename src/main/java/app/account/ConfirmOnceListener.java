/*
 * Confirm handler that, on its first click, dismisses the dialog and tells the holder to proceed.
 */
package app.account;

import android.content.DialogInterface;

import app.ui2.ClickedFlag;

public final class ConfirmOnceListener implements DialogInterface.OnClickListener {

  public final ServiceHolder host;
  public final ClickedFlag<Boolean> state;

  @Override
  public final void onClick(DialogInterface d, int i) {
    // Later clicks find the flag already TRUE and return without calling proceed again.
    if (!(Boolean) state.value) {
      state.value = Boolean.TRUE;
      d.dismiss();
      host.proceed();
    }
  }

  public ConfirmOnceListener(ServiceHolder serviceHolder, ClickedFlag<Boolean> flag) {
    host = serviceHolder;
    state = flag;
  }
}
