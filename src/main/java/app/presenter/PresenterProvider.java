/*
 * Returns a new ActionsPresenter on each get, and Holder keeps one shared provider instance.
 */
package app.presenter;

import inject.Provider;

public final class PresenterProvider implements Provider {

    @Override
    public final Object get() {
        return new ActionsPresenter();
    }

    public static final class Holder {
        public static final PresenterProvider instance = new PresenterProvider();
    }
}
