/*
 * Button handler that cancels the dialog first, so its cancel listener runs, and then has the
 * holder cancel its service retry.
 */
package app.account;

import android.content.DialogInterface;

public final class CancelRetryListenerB implements DialogInterface.OnClickListener {

  public final ServiceHolder host;

  @Override
  public final void onClick(DialogInterface d, int i) {
    d.cancel();
    host.cancelServiceRetry();
  }

  public CancelRetryListenerB(ServiceHolder serviceHolder) {
    host = serviceHolder;
  }
}
