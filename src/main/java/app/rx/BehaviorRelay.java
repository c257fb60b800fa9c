package app.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * An Observable that remembers its latest value: a new subscriber first gets the last published
 * value, then every later one. It never completes or errors; publish may be called from any
 * thread.
 */
public final class BehaviorRelay<T> extends Observable<T> {

    private final Subject<T> subject = BehaviorSubject.<T>create().toSerialized();

    public void publish(T value) {
        subject.onNext(value);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }
}
