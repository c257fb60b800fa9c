package app.bookstore;

import java.util.List;

import au.i_2;
import converters.ListConverter;
import kotlin.jvm.functions.Function1;
import xt.u_2;

/**
 * Chosen by id. With 0, target must be a Function1. Any other id needs a ListConverter, and its
 * converted list goes to u_2.r.
 */
public final class ResultMapper implements i_2 {
    public final int id;
    public final Object target;

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return ((Function1) this.target).invoke(obj);
            default:
                return u_2.r(((ListConverter) this.target).convert((List) obj));
        }
    }

    public ResultMapper(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }
}
