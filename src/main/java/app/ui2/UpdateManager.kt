/*
 * Asks the Play in-app update service for update info when built and, at most once per ask
 * interval, starts an update flow of type 1 or 0 based on priority, staleness and which types are
 * allowed. It also listens to install states: a finished download shows an indefinite snackbar
 * whose restart action goes through ClickHandler, and a failure shows a white-text snackbar.
 * lastUpdateType keeps the last flow started, so UpdateStateCallback can show the snackbar again
 * or restart the flow.
 */
package app.ui2

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import logging.Log2
import app.di.AppContainer
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.evsanor.kwongwah.android.R

class UpdateManager(var activity: Activity): InstallStateUpdatedListener {
    private val prefs = AppContainer.instance().settings()

    private val requestCode = 500
    lateinit var appUpdateManager: AppUpdateManager
    /**
     * Stays 0 until startUpdate runs; UpdateStateCallback reads it to pick its branch.
     */
    var lastUpdateType = 0
    /**
     * 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms, which is four days and still fits in an Int.
     */
    private val askIntervalMillis = 4 * 24 * 60 * 60 * 1000
    /**
     * Compared with clientVersionStalenessDays(), not with a priority: being 20 or more days stale
     * selects type 1.
     */
    private val minPriority = 20

    init {
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            // Ask only while online, and at most once per interval
            if (NetworkUtils.isConnected() &&
                (prefs.preferences.getLong("update_version_last_time_ask", 0L) == 0L ||
                        System.currentTimeMillis() - prefs.preferences.getLong("update_version_last_time_ask", 0L) > askIntervalMillis) &&
                appUpdateInfo.updateAvailability() == 2) {
                // The time is saved before any flow starts, so the interval restarts even when no
                // update type turns out to be allowed.
                prefs.preferences.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply()

                // A priority above 3 prefers type 1 and falls back to type 0; for example,
                // priority 4 with only type 0 allowed starts type 0.
                if (appUpdateInfo.updatePriority() > 3) {
                    if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                        startUpdate(appUpdateInfo, 1)
                    } else if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                        startUpdate(appUpdateInfo, 0)
                    }
                } else if (appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays()!! >= minPriority &&
                    appUpdateInfo.isUpdateTypeAllowed(1)) {
                    // A null staleness skips this branch; for example, 25 days stale with type 1
                    // allowed starts type 1, while 10 days falls through to type 0.
                    startUpdate(appUpdateInfo, 1)
                } else if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                    startUpdate(appUpdateInfo, 0)
                }
            }
        }
        // This object's onStateUpdate() then receives the install states.
        appUpdateManager.registerListener(this)
    }

    fun startUpdate(appUpdateInfo: AppUpdateInfo, type: Int) {
        // lastUpdateType is set only after this call returns, so an exception here leaves the
        // previous type in place.
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, type, activity, requestCode)
        lastUpdateType = type
    }

    override fun onStateUpdate(state: InstallState) {
        state as InstallState
        // Statuses other than DOWNLOADED and FAILED are ignored.
        when(state.installStatus()) {
            InstallStatus.DOWNLOADED -> showDownloadedSnackbar()
            InstallStatus.FAILED -> {
                val titleView = activity.findViewById<View>(R.id.title)
                Snackbar.make(
                    titleView,
                    titleView.resources.getText(R.string.update_failed),
                    Snackbar.LENGTH_INDEFINITE
                ).apply {
                    ((view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(Color.WHITE)
                    // The failure bar stays until dismissed, and the code from state.installErrorCode() is
                    // logged.
                    show()
                }
                Log2.catchException("Update installation failed with result code: ${state.installErrorCode()}")
            }
        }
    }

    fun showDownloadedSnackbar() {
        val titleView = activity.findViewById<View>(R.id.title)
        Snackbar.make(
            titleView,
            titleView.resources.getText(R.string.update_downloaded),
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            // ClickHandler type 0 calls appUpdateManager.completeUpdate().
            setAction(context.getText(R.string.restart), ClickHandler(this@UpdateManager, 0))
            ((view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(Color.WHITE)
            show()
        }
    }
}
