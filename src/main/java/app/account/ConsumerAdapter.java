/*
 * Rx consumer whose kind picks the action: kind 0 passes a Throwable to ServiceHolder.handleError,
 * and any other kind stores the value in a ClickedFlag.
 */
package app.account;

import app.ui2.ClickedFlag;
import io.reactivex.functions.Consumer;

public final class ConsumerAdapter implements Consumer {
    public final int kind;
    public final Object target;

    /**
     * holder must be the type that kind selects, since accept() casts it without checking.
     */
    public ConsumerAdapter(Object holder, int kind) {
        this.kind = kind;
        target = holder;
    }

    @Override
    public final void accept(Object input) {
        switch (kind) {
            case 0:
                ServiceHolder.handleError((ServiceHolder) target, (Throwable) input);
                return;
            default:
                ((ClickedFlag) target).value = input;
                return;
        }
    }
}
