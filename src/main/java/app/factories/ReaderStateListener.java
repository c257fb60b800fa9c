/*
 * Bridges device-authorization progress to the owning fragment. show and hide call the static
 * setProgressVisible with true and false respectively.
 */
package app.factories;

import app.account.DeviceAuthorizer;

public final class ReaderStateListener implements DeviceAuthorizer.ProgressCallback {
    public final AuthorizationFragment owner;

    public ReaderStateListener(AuthorizationFragment ownerIn) {
        this.owner = ownerIn;
    }

    @Override
    public final void show() {
        AuthorizationFragment.setProgressVisible(owner, true);
    }

    @Override
    public final void hide() {
        AuthorizationFragment.setProgressVisible(owner, false);
    }
}
