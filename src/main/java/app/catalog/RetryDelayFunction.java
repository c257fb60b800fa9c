/*
 * Kind 0 casts a Function1 result to DownloadResult. Any other kind maps each incoming Throwable
 * either to a delay Flowable or to a final error, using the shared RetryState.
 */
package app.catalog;

import java.util.concurrent.TimeUnit;

import app.downloads.DownloadResult;
import app.retry.RetryState;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;

public final class RetryDelayFunction implements Function {
    public final int kind;
    public final Object source;

    public RetryDelayFunction(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (DownloadResult) ((Function1) this.source).invoke(obj);
            default:
                RetryState retryState = (RetryState) this.source;
                Throwable th = (Throwable) obj;
                // The counter is incremented before the comparison and stored in RetryState, so it
                // carries over across errors. With maxAttempts 3, the first and second errors each
                // give a timer, and the third gives Flowable.error. That is two delayed retries.
                if (++retryState.attempt < retryState.maxAttempts) {
                    long c = retryState.delayMillis;
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    Scheduler scheduler = Schedulers.computation();
                    // The timer emits once, after delayMillis, on the computation scheduler.
                    return Flowable.timer(c, timeUnit, scheduler);
                }
                return Flowable.error(th);
        }
    }
}
