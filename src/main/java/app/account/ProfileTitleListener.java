/*
 * SAX end-text handler: mode 0 stores the text in the flag, and other modes set it as the title of
 * the IssueItem the flag holds.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.dispatch.IssueItem;
import app.ui2.ClickedFlag;

public final class ProfileTitleListener implements EndTextElementListener {

  public final int mode;
  public final ClickedFlag target;

  @Override
  public final void end(String body) {
    switch (mode) {
      case 0:
        target.value = body;
        return;
      default:
        // When the flag is still empty, the title text is ignored.
        Object issue = target.value;
        if (issue != null) {
          ((IssueItem) issue).title = body;
        }
        return;
    }
  }

  public ProfileTitleListener(ClickedFlag flag, int i) {
    mode = i;
    target = flag;
  }
}
