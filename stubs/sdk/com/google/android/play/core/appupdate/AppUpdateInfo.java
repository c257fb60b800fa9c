// Stand-in for Google Play Core's AppUpdateInfo (com.google.android.play:app-update): what the
// update service reports about an update of this app.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;
    private final int availableVersionCode;
    private final int updatePriority;
    private final Integer clientVersionStalenessDays;

    AppUpdateInfo(int updateAvailability, int installStatus, int availableVersionCode, int updatePriority,
            Integer clientVersionStalenessDays) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.availableVersionCode = availableVersionCode;
        this.updatePriority = updatePriority;
        this.clientVersionStalenessDays = clientVersionStalenessDays;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updatePriority() {
        return updatePriority;
    }

    /** Days since the update was published; null when no update is known. */
    public Integer clientVersionStalenessDays() {
        return clientVersionStalenessDays;
    }

    /** Either flow may start while an update is available. */
    public boolean isUpdateTypeAllowed(int type) {
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
