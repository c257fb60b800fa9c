package app.comments;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds a new CommentsViewModel on every call, asking the provider for the ServiceManager. */
public final class CommentsViewModelFactory implements Factory<CommentsViewModel> {
    public final Provider<ServiceManager> serviceManagerProvider;

    public CommentsViewModelFactory(Provider<ServiceManager> serviceManagerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public CommentsViewModel get() {
        return new CommentsViewModel(serviceManagerProvider.get());
    }
}
