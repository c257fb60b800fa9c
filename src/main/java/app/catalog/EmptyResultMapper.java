package app.catalog;

import app.ui2.ValueHolder;

import io.reactivex.functions.Function;

import io.reactivex.Completable;

public final class EmptyResultMapper implements Function {
    public static final EmptyResultMapper INSTANCE = new EmptyResultMapper();

    /**
     * The holder's contents are ignored, but a non-ValueHolder input still fails the cast.
     */
    @Override
    public final Object apply(Object obj) {
        ValueHolder valueHolder = (ValueHolder) obj;
        return Completable.complete();
    }
}
