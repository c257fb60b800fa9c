/*
 * SAX end-text handler with three modes: 0 stores the text in the flag, 1 sets the code of the
 * flag's IssueItem, and any other mode sets the value of the flag's ServiceRequest.RequestItem.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.catalog.ServiceRequest;
import app.dispatch.IssueItem;
import app.ui2.ClickedFlag;

public final class ProfileMultiTextListener implements EndTextElementListener {

  public final int mode;
  public final ClickedFlag target;

  @Override
  public final void end(String body) {
    switch (mode) {
      case 0:
        target.value = body;
        return;
      case 1:
        Object issue = target.value;
        if (issue != null) {
          ((IssueItem) issue).code = body.replaceAll("\\s", "");
        }
        return;
      default:
        ((ServiceRequest.RequestItem) target.value).value = body;
        return;
    }
  }

  public ProfileMultiTextListener(ClickedFlag flag, int i) {
    mode = i;
    target = flag;
  }
}
