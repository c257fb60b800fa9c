/*
 * Button handler that cancels the dialog, which also fires its cancel listener, and then asks the
 * holder to cancel its service retry.
 */
package app.account;

import android.content.DialogInterface;

public final class CancelRetryListener implements DialogInterface.OnClickListener {

  public final ServiceHolder host;

  @Override
  public final void onClick(DialogInterface d, int i) {
    d.cancel();
    host.cancelServiceRetry();
  }

  public CancelRetryListener(ServiceHolder serviceHolder) {
    host = serviceHolder;
  }
}
