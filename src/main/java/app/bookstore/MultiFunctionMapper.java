package app.bookstore;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import app.catalog.PageSetApi;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Maps a value to the next request for the service. Kind 2 takes a page set id and requests that
 * page set's direct link.
 */
public final class MultiFunctionMapper implements Function<Object, Single<JsonElement>> {
    public final Service service;
    public final int kind;

    public MultiFunctionMapper(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Single<JsonElement> apply(Object value) {
        switch (kind) {
            case 2:
                return PageSetApi.fetchDirectLink((String) value, service);
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
