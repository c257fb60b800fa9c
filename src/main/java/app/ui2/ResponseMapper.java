/*
 * Mapping function whose kind picks the work. Kind 0 saves an AccountInfo on the OrderHelper's
 * order state and returns that state. Any other kind passes the value to a wrapped Kotlin
 * Function1 and casts the result to List.
 */
package app.ui2;

import app.catalog.SubscriptionStatusApi;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;

public final class ResponseMapper implements Function {
    public final int kind;
    public final Object target;

    @Override
    public final Object apply(Object param) {
        switch (this.kind) {
            case 0: {
                OrderHelper presenter = (OrderHelper) this.target;
                SubscriptionStatusApi.AccountInfo accountInfo = (SubscriptionStatusApi.AccountInfo) param;
                OrderHelper.OrderState orderState = presenter.orderState;
                orderState.accountInfo = accountInfo;
                return orderState;
            }
            default: {
                // A result that is not a List fails here with ClassCastException.
                return (List) ((Function1) this.target).invoke(param);
            }
        }
    }

    public ResponseMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
