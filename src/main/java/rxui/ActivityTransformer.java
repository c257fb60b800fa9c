package rxui;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request for an activity's screen: the work runs on the io scheduler and its result is
 * delivered on the main thread, so the callbacks may touch the activity's views.
 */
public final class ActivityTransformer<T> implements CompletableTransformer, SingleTransformer<T, T> {
    public final Activity activity;

    public ActivityTransformer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
