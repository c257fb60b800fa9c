package app.account;

import io.reactivex.functions.Consumer;

public final class NoOpServiceConsumer implements Consumer {
    /**
     * Shared stateless instance for places that need a consumer but should do nothing.
     */
    public static final NoOpServiceConsumer INSTANCE = new NoOpServiceConsumer();

    @Override
    public final void accept(Object obj) {
        // The service result is intentionally ignored.
    }
}
