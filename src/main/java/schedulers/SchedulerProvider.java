package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The RxJava schedulers the app delivers on; {@link #main} runs work on the main thread.
 */
public final class SchedulerProvider {

    public static final Scheduler main = AndroidSchedulers.mainThread();

    private SchedulerProvider() {
    }
}
