package app.menu;

import dagger.internal.Factory;

/**
 * Builds a new MenuViewModel on every call. It needs nothing, so one shared instance
 * (InstanceHolder.INSTANCE) serves every component.
 */
public final class MenuViewModelFactory implements Factory<MenuViewModel> {
    @Override
    public MenuViewModel get() {
        return new MenuViewModel();
    }

    public static final class InstanceHolder {
        public static final MenuViewModelFactory INSTANCE = new MenuViewModelFactory();

        private InstanceHolder() {
        }
    }
}
