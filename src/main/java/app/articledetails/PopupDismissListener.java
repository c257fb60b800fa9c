/*
 * Handles the popup's dismissal. It notifies the action listener, if one is set, and then drops
 * every pending request in the presenter's disposables.
 */
package app.articledetails;

import android.widget.PopupWindow;

import app.popup.PopupActionListener;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ArticleDetailsPresenter presenter;

    public PopupDismissListener(ArticleDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        PopupActionListener listener = presenter.presenter;
        if (listener != null) {
            listener.onDismissed();
        }
        // clear() runs on the same container that TranslationLoader and ProcessingChoice register
        // their observers in.
        io.reactivex.disposables.CompositeDisposable disposables = presenter.disposables;
        // clear() disposes what was added but leaves the container open, so requests added after a
        // dismissal still run normally.
        if (disposables != null) {
            disposables.clear();
        }
    }
}
