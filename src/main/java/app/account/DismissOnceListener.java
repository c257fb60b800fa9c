/*
 * Button handler that dismisses the dialog only on the first click recorded by the shared flag.
 */
package app.account;

import android.content.DialogInterface;

import app.ui2.ClickedFlag;

public final class DismissOnceListener implements DialogInterface.OnClickListener {

  public final ServiceHolder host;
  public final ClickedFlag<Boolean> state;

  @Override
  public final void onClick(DialogInterface d, int i) {
    // The flag value must start as a non-null Boolean, and once it is TRUE, clicks are ignored.
    if (!(Boolean) state.value) {
      state.value = Boolean.TRUE;
      d.dismiss();
    }
  }

  public DismissOnceListener(ServiceHolder serviceHolder, ClickedFlag<Boolean> flag) {
    host = serviceHolder;
    state = flag;
  }
}
