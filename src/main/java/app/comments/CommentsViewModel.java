package app.comments;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.ServiceManager;

/** The view model of the comments screen; it reaches the services through the ServiceManager. */
public final class CommentsViewModel extends ViewModel {
    public final ServiceManager serviceManager;

    public CommentsViewModel(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    /** The service the comments are read from and written to: the current one. */
    public com.evsanor.pressreader.android.core.Service getService() {
        return serviceManager.getCurrentService();
    }
}
