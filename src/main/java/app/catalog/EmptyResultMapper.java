package app.catalog;

import app.ui2.ClickedFlag;

import io.reactivex.functions.Function;

import io.reactivex.Completable;

public final class EmptyResultMapper implements Function {
    public static final EmptyResultMapper INSTANCE = new EmptyResultMapper();
    public static final EmptyResultMapper instance = INSTANCE;

    /**
     * The holder's contents are ignored, but a non-ClickedFlag input still fails the cast.
     */
    @Override
    public final Object apply(Object obj) {
        ClickedFlag valueHolder = (ClickedFlag) obj;
        return Completable.complete();
    }
}
