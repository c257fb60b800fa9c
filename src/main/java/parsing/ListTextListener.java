package parsing;

import android.sax.EndTextElementListener;

import java.util.List;

/**
 * Collects element text into a list, in document order. kind 1 (the only one callers use)
 * appends the text as it is.
 */
public final class ListTextListener implements EndTextElementListener {
    public final List<String> target;
    public final int kind;

    public ListTextListener(List<String> target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        if (kind == 1) {
            target.add(body);
        } else {
            throw new IllegalStateException("Unknown ListTextListener kind " + kind);
        }
    }
}
