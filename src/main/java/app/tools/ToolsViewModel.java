package app.tools;

import androidx.lifecycle.ViewModel;

/** The view model of the article tools; app.di.ComponentImpl registers it with ToolsViewModelFactory. */
public final class ToolsViewModel extends ViewModel {
}
