package app.ui2

import com.google.android.play.core.appupdate.AppUpdateInfo

class UpdateStateCallback(private val manager: UpdateManager): (AppUpdateInfo) -> Unit {
    /**
     * Acts on the update type that UpdateManager started last.
     */
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        manager.run {
            when (lastUpdateType) {
                0 -> {
                    // Type 0 shows the restart snackbar when installStatus() is 11.
                    if (appUpdateInfo.installStatus() == 11) {
                        showDownloadedSnackbar()
                    }
                }
                1 -> {
                    // Type 1 starts the same update again when updateAvailability() is 3.
                    if (appUpdateInfo.updateAvailability() == 3) {
                        startUpdate(appUpdateInfo, 1)
                    }
                }
            }
        }
    }
}
