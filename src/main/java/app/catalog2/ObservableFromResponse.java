package app.catalog2;

import net.ServerResponse;

public final class ObservableFromResponse implements au.i_2 {
    public static final ObservableFromResponse INSTANCE = new ObservableFromResponse();

    @Override
    public final Object apply(Object value) {
        ServerResponse response = (ServerResponse) value;
        // Parsing happens inside ParseIssuesCallable when it runs, not here.
        return xt.u_2.q(new ParseIssuesCallable(response));
    }

}
