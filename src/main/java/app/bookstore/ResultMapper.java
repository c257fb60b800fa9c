package app.bookstore;

import java.util.List;

import converters.ListConverter;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Chosen by id. With 0, target must be a Function1. Any other id needs a ListConverter, and its
 * converted list goes to Single.just.
 */
public final class ResultMapper implements Function {
    public final int id;
    public final Object target;

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return ((Function1) this.target).invoke(obj);
            default:
                return Single.just(((ListConverter) this.target).convert((List) obj));
        }
    }

    public ResultMapper(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }
}
