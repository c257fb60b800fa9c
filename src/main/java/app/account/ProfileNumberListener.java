/*
 * SAX end-text handler: mode 0 keeps the text in the flag, and other modes parse it as an int into
 * the number of the flag's IssueItem.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.dispatch.IssueItem;
import app.ui2.ClickedFlag;

public final class ProfileNumberListener implements EndTextElementListener {

  public final int mode;
  public final ClickedFlag target;

  @Override
  public final void end(String body) {
    switch (mode) {
      case 0:
        target.value = body;
        return;
      default:
        Object issue = target.value;
        if (issue != null) {
          ((IssueItem) issue).number = Integer.parseInt(body);
        }
        return;
    }
  }

  public ProfileNumberListener(ClickedFlag flag, int i) {
    mode = i;
    target = flag;
  }
}
