package app.menu;

import androidx.lifecycle.ViewModel;

/** The view model of the reader menu; app.di.ComponentImpl registers it with MenuViewModelFactory. */
public final class MenuViewModel extends ViewModel {
}
