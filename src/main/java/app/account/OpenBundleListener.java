/*
 * Button handler that passes the bundle to the holder's analytics track call, together with the
 * component taken from the holder's context and true, and then dismisses the dialog.
 */
package app.account;

import android.content.DialogInterface;
import android.os.Bundle;

import navigation.AppComponentProvider;

public final class OpenBundleListener implements DialogInterface.OnClickListener {

  public final ServiceHolder host;
  public final Bundle bundle;

  @Override
  public final void onClick(DialogInterface d, int i) {
    host.getAnalytics().track(AppComponentProvider.from(host.context), bundle, true);
    d.dismiss();
  }

  public OpenBundleListener(ServiceHolder serviceHolder, Bundle bundle) {
    host = serviceHolder;
    this.bundle = bundle;
  }
}
