/*
 * Stateless singleton that maps a server response to a Single. The Single parses the response into
 * changed catalog sections only when subscribed.
 */
package app.catalog2;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import xml.ServerResponse;

public final class ObservableFromResponse implements Function {
    public static final ObservableFromResponse INSTANCE = new ObservableFromResponse();

    @Override
    public final Object apply(Object value) {
        ServerResponse response = (ServerResponse) value;
        return Single.fromCallable(new ParseIssuesCallable(response));
    }

}
