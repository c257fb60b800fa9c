/*
 * Button handler that cancels the dialog and then asks the holder to retry authorization with the
 * stored email, password and country.
 */
package app.account;

import android.content.DialogInterface;

public final class RetryRegisterListener implements DialogInterface.OnClickListener {

  public final ServiceHolder host;
  public final String email;
  public final String password;
  public final String country;

  @Override
  public final void onClick(DialogInterface d, int i) {
    // Cancelling first closes the dialog before the retry starts.
    d.cancel();
    host.retryAuthorization(email, password, country);
  }

  public RetryRegisterListener(
      ServiceHolder serviceHolder, String str, String str2, String str3) {
    host = serviceHolder;
    email = str;
    password = str2;
    country = str3;
  }
}
