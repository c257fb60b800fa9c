package app.context;

import androidx.lifecycle.ViewModel;

/**
 * The view model registered under this class in app.di.ComponentImpl. Its factory
 * (app.di.ContextServiceFactory) builds a contexts.ContextService, which is this view model.
 */
public class ContextViewModel extends ViewModel {
}
