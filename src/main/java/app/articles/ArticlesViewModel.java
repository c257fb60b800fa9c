package app.articles;

import androidx.lifecycle.ViewModel;

/** The view model of the article list; app.di.ComponentImpl registers it with ArticlesViewModelFactory. */
public final class ArticlesViewModel extends ViewModel {
}
