package ui;

import io.reactivex.functions.Action;

import java.util.concurrent.CountDownLatch;

/** Counts the latch down when the work it is subscribed to completes. */
public final class CountDownAction implements Action {
    public final CountDownLatch latch;

    public CountDownAction(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
