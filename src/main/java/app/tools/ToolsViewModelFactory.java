package app.tools;

import dagger.internal.Factory;

/**
 * Builds a new ToolsViewModel on every call. It needs nothing, so one shared instance
 * (InstanceHolder.INSTANCE) serves every component.
 */
public final class ToolsViewModelFactory implements Factory<ToolsViewModel> {
    @Override
    public ToolsViewModel get() {
        return new ToolsViewModel();
    }

    public static final class InstanceHolder {
        public static final ToolsViewModelFactory INSTANCE = new ToolsViewModelFactory();

        private InstanceHolder() {
        }
    }
}
