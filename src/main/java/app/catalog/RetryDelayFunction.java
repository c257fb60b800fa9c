package app.catalog;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.downloads.DownloadResult;
import app.retry.RetryState;
import au.Function;
import kotlin.jvm.functions.Function1;
import tu.Schedulers;
import xt.Scheduler;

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
                // attempt is incremented before the check. Starting from 0 with maxAttempts 3, two
                // errors are retried and the third is passed on.
                if (++retryState.attempt < retryState.maxAttempts) {
                    // retryState is mutated, so one instance must not be shared between
                    // independent retry chains.
                    long c = retryState.delayMillis;
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    int bufferSize = xt.i_2.b;
                    Scheduler scheduler = Schedulers.b;
                    Objects.requireNonNull(timeUnit, "unit is null");
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    // A negative delay is clamped to 0, so the timer fires at once.
                    return new gu.h0_2(Math.max(0L, c), scheduler);
                }
                int i = xt.i_2.b;
                Objects.requireNonNull(th, "throwable is null");
                // Once attempts run out, the original throwable is wrapped and returned instead of
                // a delay.
                return new gu.j_2<>(new cu.a_2.l_2<>(th));
        }
    }
}
