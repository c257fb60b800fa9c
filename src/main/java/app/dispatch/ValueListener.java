package app.dispatch;

import android.sax.EndTextElementListener;

import app.ui2.ClickedFlag;

/**
 * Puts an element's text into a holder. Kind 1 keeps the holder's value (a fallback) when the text
 * is empty; any other kind stores the text as it is.
 */
public final class ValueListener implements EndTextElementListener {
    public final ClickedFlag<Object> holder;
    public final int kind;

    @SuppressWarnings("unchecked")
    public ValueListener(ClickedFlag<?> holder, int kind) {
        this.holder = (ClickedFlag<Object>) holder;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        if (kind == 1 && (body == null || body.trim().isEmpty())) return;
        holder.value = body;
    }
}
