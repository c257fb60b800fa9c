/*
 * SAX end-text handler that adds one map entry per element, keyed by the element text and valued
 * by the name held in the shared flag.
 */
package app.account;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.ui2.ClickedFlag;

import java.util.HashMap;

public final class MapEntryTextListener implements EndTextElementListener {
    public final HashMap map;
    public final ClickedFlag state;

    @Override
    public final void end(String input) {
        HashMap hashMap = this.map;
        ClickedFlag clickedFlag = this.state;
        // Null or empty text adds nothing. For example, text "de" with a flag value of "Deutsch"
        // maps de to Deutsch, and a repeated key overwrites the earlier entry.
        if (!TextUtils.isEmpty(input)) {
            // Falls back to the key itself when no display name was captured.
            hashMap.put(input, TextUtils.isEmpty((CharSequence) clickedFlag.value) ? input : (String) clickedFlag.value);
        }
    }

    public MapEntryTextListener(HashMap hashMap, ClickedFlag clickedFlag) {
        this.map = hashMap;
        this.state = clickedFlag;
    }
}
