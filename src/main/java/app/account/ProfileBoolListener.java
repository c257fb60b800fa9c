/*
 * SAX end-text handler: mode 0 saves the text in the flag, and other modes parse it as a boolean
 * into the IssueItem held by the flag.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.dispatch.IssueItem;
import app.ui2.ClickedFlag;

public final class ProfileBoolListener implements EndTextElementListener {

  public final int mode;
  public final ClickedFlag target;

  @Override
  public final void end(String body) {
    switch (mode) {
      case 0:
        target.value = body;
        return;
      default:
        // With no IssueItem in the flag, the text is skipped. parseBoolean gives true only for
        // "true" in any case, so "yes" becomes false.
        Object issue = target.value;
        if (issue != null) {
          ((IssueItem) issue).enabled = Boolean.parseBoolean(body);
        }
        return;
    }
  }

  public ProfileBoolListener(ClickedFlag flag, int i) {
    mode = i;
    target = flag;
  }
}
