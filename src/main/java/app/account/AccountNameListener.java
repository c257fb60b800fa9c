/*
 * A SAX end-of-text callback that writes each finished element's text into the shared holder, so
 * the text of the last matching element wins.
 */
package app.account;

import android.sax.EndTextElementListener;

import app.ui2.ClickedFlag;

public final class AccountNameListener implements EndTextElementListener {
    public final ClickedFlag holder;

    public AccountNameListener(ClickedFlag clickedFlag) {
        this.holder = clickedFlag;
    }

    @Override
    public final void end(String str) {
        this.holder.value = str;
    }
}
