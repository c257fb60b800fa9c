/*
 * Action that tells the view model's user info view to refresh and then signals that the update is
 * done.
 */
package app.ui;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;

import io.reactivex.functions.Action;

public final class UserInfoRefreshTask implements Action {
    public final PublicationViewModel owner;

    public UserInfoRefreshTask(PublicationViewModel publicationViewModel) {
        this.owner = publicationViewModel;
    }

    @Override
    public final void run() {
        PublicationViewModel viewModel = this.owner;
        ((BaseUserInfoView) viewModel.userInfoView).updateUserInfo();
        // Runs only after updateUserInfo returns; that call is reached through a cast that
        // requires userInfoView to be a BaseUserInfoView.
        viewModel.userInfoView.onUserInfoUpdated();
    }
}
