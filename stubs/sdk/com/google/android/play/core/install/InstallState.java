// Stand-in for Google Play Core's InstallState (com.google.android.play:app-update): the state of
// an update's download and install.
package com.google.android.play.core.install;

public final class InstallState {
    private final int installStatus;
    private final int installErrorCode;

    public InstallState(int installStatus, int installErrorCode) {
        this.installStatus = installStatus;
        this.installErrorCode = installErrorCode;
    }

    public int installStatus() {
        return installStatus;
    }

    public int installErrorCode() {
        return installErrorCode;
    }
}
