package app.catalog;

import app.ui2.ValueHolder;

import au.i_2;

import fu.e_2;

public final class EmptyResultMapper implements i_2 {
    public static final EmptyResultMapper INSTANCE = new EmptyResultMapper();

    /**
     * The holder's contents are ignored, but a non-ValueHolder input still fails the cast.
     */
    @Override
    public final Object apply(Object obj) {
        ValueHolder valueHolder = (ValueHolder) obj;
        return e_2.b;
    }
}
