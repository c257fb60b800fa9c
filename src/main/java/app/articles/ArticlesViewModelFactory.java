package app.articles;

import dagger.internal.Factory;

/**
 * Builds a new ArticlesViewModel on every call. It needs nothing, so one shared instance
 * (InstanceHolder.INSTANCE) serves every component.
 */
public final class ArticlesViewModelFactory implements Factory<ArticlesViewModel> {
    @Override
    public ArticlesViewModel get() {
        return new ArticlesViewModel();
    }

    public static final class InstanceHolder {
        public static final ArticlesViewModelFactory INSTANCE = new ArticlesViewModelFactory();

        private InstanceHolder() {
        }
    }
}
