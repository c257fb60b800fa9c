/*
 * Click listener that forwards every click to the callback of the RequestUserInfoView it was built
 * with; the clicked View argument is not used.
 */
package app.listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

public final class RequestUserInfoClickListener implements View.OnClickListener {
    public final RequestUserInfoView view;

    public RequestUserInfoClickListener(RequestUserInfoView requestUserInfoView) {
        this.view = requestUserInfoView;
    }

    @Override
    public final void onClick(View view) {
        RequestUserInfoView requestUserInfoView = this.view;
        // The callback is read at click time, so one assigned after construction is still reached.
        requestUserInfoView.callback.onAction();
    }
}
