/*
 * An RxJava function whose kind code picks the branch. Kind 0 maps a Boolean to the repository
 * call that updates the reader's favourite issue for the current item's service, subscribed on the
 * IO scheduler. Any other kind calls the wrapped Kotlin function and casts its result to a Pair.
 */
package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;

import app.catalog.MyNewspapersRepository;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class SourceMapper implements Function {
    public final int kind;

    public final Object obj;

    public SourceMapper(Object obj, int kind) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0: {
                NewspaperView newspaperView = (NewspaperView) obj;
                Boolean bool = (Boolean) value;
                String str = NewspaperView.TAG;
                Objects.requireNonNull(newspaperView);
                return new MyNewspapersRepository().updateMyNewspaper(newspaperView.serviceManager.getService(newspaperView.currentItem.getServiceName()), newspaperView.favouriteIssue, bool).subscribeOn(Schedulers.io());
            }
            default:
                // The cast fails with ClassCastException if the function returns anything other
                // than a Kotlin Pair.
                return (Pair) ((Function1) obj).invoke(value);
        }
    }
}
