/*
 * On the first click it dismisses the dialog and opens the sign-in screen through the app
 * container's navigator, using the holder's context.
 */
package app.account;

import android.content.DialogInterface;

import app.ui2.ClickedFlag;
import app.di.AppContainer;

public final class ConfirmAndSendListener implements DialogInterface.OnClickListener {

  public final ServiceHolder host;
  public final ClickedFlag<Boolean> state;

  @Override
  public final void onClick(DialogInterface d, int i) {
    // The shared flag makes a double tap open sign-in only once, and it must start as a non-null
    // Boolean.
    if (!(Boolean) state.value) {
      state.value = Boolean.TRUE;
      d.dismiss();
      AppContainer.getInstance().getNavigator().openSignIn(host.context);
    }
  }

  public ConfirmAndSendListener(ServiceHolder serviceHolder, ClickedFlag<Boolean> flag) {
    host = serviceHolder;
    state = flag;
  }
}
