// Stand-in for Google Play Core's in-app update service (com.google.android.play:app-update), a
// Google Play service that this build does not have. It reports the update it is given
// (setUpdateAvailable: a version code, its priority and age; none until then) against the
// installed app's version code. A flexible flow starts downloading and tells the listeners
// DOWNLOADED when the download ends (finishDownload); completeUpdate installs it. An immediate flow stays in progress until completed, so
// the app resumes it. Nothing is fetched or installed.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    final Context context;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private int availableVersionCode = -1;
    private int updatePriority;
    private Integer stalenessDays;
    private int installStatus = InstallStatus.UNKNOWN;
    /** The type of the update flow started last and not completed, or -1. */
    public int flowInProgress = -1;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    /** The store now offers versionCode, with its priority (0-5) and its age in days. */
    public void setUpdateAvailable(int versionCode, int priority, Integer stalenessDays) {
        this.availableVersionCode = versionCode;
        this.updatePriority = priority;
        this.stalenessDays = stalenessDays;
        this.installStatus = InstallStatus.UNKNOWN;
        this.flowInProgress = -1;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int availability;
        if (flowInProgress == AppUpdateType.IMMEDIATE) {
            availability = UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
        } else if (availableVersionCode > installedVersionCode()) {
            availability = UpdateAvailability.UPDATE_AVAILABLE;
        } else {
            availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
        }
        boolean known = availability != UpdateAvailability.UPDATE_NOT_AVAILABLE;
        return new Task<>(new AppUpdateInfo(availability, installStatus, known ? availableVersionCode : 0,
                known ? updatePriority : 0, known ? stalenessDays : null));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
        if (!info.isUpdateTypeAllowed(type) && info.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            return false;
        }
        flowInProgress = type;
        if (type == AppUpdateType.FLEXIBLE) {
            report(InstallStatus.DOWNLOADING);
        }
        return true;
    }

    /** The download of a flexible update ends: the listeners hear DOWNLOADED. */
    public void finishDownload() {
        if (installStatus == InstallStatus.DOWNLOADING) {
            report(InstallStatus.DOWNLOADED);
        }
    }

    /** The download of a flexible update breaks off with the error code: the listeners hear FAILED. */
    public void failDownload(int errorCode) {
        if (installStatus == InstallStatus.DOWNLOADING) {
            installStatus = InstallStatus.FAILED;
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(new InstallState(InstallStatus.FAILED, errorCode));
            }
        }
    }

    /** Installs the update: the offered version counts as installed from now on. */
    public Task<Void> completeUpdate() {
        report(InstallStatus.INSTALLING);
        report(InstallStatus.INSTALLED);
        availableVersionCode = -1;
        flowInProgress = -1;
        return new Task<>(null);
    }

    private void report(int status) {
        installStatus = status;
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(new InstallState(status, 0));
        }
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
