/*
 * Handles a pick from a list of services: on the first click it dismisses the dialog and registers
 * with the chosen service using the stored credentials.
 */
package app.account;

import android.content.DialogInterface;

import app.ui2.ClickedFlag;

public final class ChoiceListener implements DialogInterface.OnClickListener {

  public final ClickedFlag<Boolean> state;
  public final DeviceAuthorizer.Marker choices;

  @Override
  public final void onClick(DialogInterface d, int i) {
    if (!(Boolean) state.value) {
      state.value = Boolean.TRUE;
      d.dismiss();
      // choices must be a ServiceChoice, and the clicked position i indexes its services list, so
      // position 2 picks services.get(2).
      ServiceChoice choice = (ServiceChoice) choices;
      choice.holder.registerWithService(choice.email, choice.password, choice.country,
          (String) choice.services.get(i));
    }
  }

  public ChoiceListener(ClickedFlag<Boolean> flag, DeviceAuthorizer.Marker marker) {
    state = flag;
    choices = marker;
  }
}
