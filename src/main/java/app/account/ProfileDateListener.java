/*
 * SAX end-text handler: mode 0 keeps the raw text in the flag, and other modes parse it as a
 * yyyy-MM-dd date into the publishDate of the flag's IssueItem.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.dispatch.IssueItem;
import app.ui2.ClickedFlag;
import logging.Log2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ProfileDateListener implements EndTextElementListener {

  public final int mode;
  public final ClickedFlag target;

  @Override
  public final void end(String body) {
    switch (mode) {
      case 0:
        target.value = body;
        return;
      default:
        // Each call builds a new formatter with Locale.US, so the same text parses the same way
        // under any device locale. Text that cannot be parsed is logged, and publishDate keeps its
        // old value.
        try {
          ((IssueItem) target.value).publishDate =
              new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                  .parse(body);
        } catch (ParseException e) {
          Log2.error(e);
        }
        return;
    }
  }

  public ProfileDateListener(ClickedFlag flag, int i) {
    mode = i;
    target = flag;
  }
}
