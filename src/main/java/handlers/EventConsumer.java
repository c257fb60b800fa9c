package handlers;

import app.bookstore.IssueCatalogPresenter;
import io.reactivex.functions.Consumer;

/**
 * A download event for an IssueCatalogPresenter (kind 6): the presenter refreshes the views it
 * watches, so their download state is current.
 */
public final class EventConsumer implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public EventConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        ((IssueCatalogPresenter) target).onResume();
    }
}
