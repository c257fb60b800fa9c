package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.di.AppContainer;
import app.dispatch.IssueItem;
import app.ui2.NetworkUtils;

/**
 * The background download scheduler of the download service. A pass (app.dispatch.ConsumerDispatcher,
 * kind 0, on each connection change and each start of the service) fills the task queues, adds the
 * tasks with pending work to activeTasks and starts them; a task with nothing pending is completed.
 * The saved config's flag bits mark the steps that are done for good (8 the log archive, 512 the
 * setup, 1024 the mode applied). This build keeps each issue in one archive, so only the content
 * task has work: the library's issues that wait to download. currentTask holds the task that is running; a failed
 * pass clears it (app.ui2.ErrorConsumer, kind 1) so the next pass can start.
 */
public final class DownloadScheduler {
    public final AtomicReference<Object> currentTask = new AtomicReference<>();
    public final Config config;
    /** The tasks the passes have started and not completed; passes change it under its lock. */
    public final List<Task> activeTasks = new ArrayList<>();
    public final Task logTask = new Task();
    public final Task setupTask = new Task();
    public final Task syncTask = new Task();
    public final Task contentTask = new Task();
    public final Task pdfTask = new Task();
    public final Task nonPdfTask = new Task();
    /** The next passes also start paused issues (DownloadService.start with force). */
    public volatile boolean force;

    public DownloadScheduler(Context context) {
        config = new Config(context);
    }

    public int currentFlags() {
        return config.flags.get();
    }

    /**
     * Reads the queues: the library's issues that wait to download, the queued ones (starting one
     * that runs already does nothing) and, on Wi-Fi (or when the issue may use mobile data), those set to wait for Wi-Fi;
     * with force every paused issue.
     */
    public void initQueues() {
        boolean wifi = NetworkUtils.isWifiConnected();
        List<IssueItem> queued = new ArrayList<>();
        for (IssueItem item : AppContainer.getInstance().getAccountManager().issues()) {
            if (item.isDownloaded()) {
                continue;
            }
            if (item.isPaused() ? force || wifi || item.mobileDownloadAllowed : item.isEnqueued()) {
                queued.add(item);
            }
        }
        synchronized (contentTask.pending) {
            contentTask.pending.clear();
            contentTask.pending.addAll(queued);
        }
    }

    /** The tasks start over: nothing is running. */
    public void initTasks() {
        currentTask.set(null);
    }

    public void completeTask(Task task) {
        activeTasks.remove(task);
        currentTask.compareAndSet(task, null);
    }

    /** The download mode: 1 over Wi-Fi only, 0 over any connection. */
    public int resolveMode() {
        return config.getAllowMobileData() ? 0 : 1;
    }

    /** Starts the download of each issue pending in it. */
    public final class Task {
        public final List<IssueItem> pending = new ArrayList<>();

        public void start() {
            List<IssueItem> items;
            synchronized (pending) {
                items = new ArrayList<>(pending);
            }
            if (!items.isEmpty()) {
                currentTask.set(this);
            }
            for (IssueItem item : items) {
                if (item.isPaused()) {
                    item.resumeDownload();
                } else {
                    item.startDownload(force);
                }
            }
        }
    }

    /** The scheduler's saved settings (preferences "download_scheduler"). */
    public static final class Config {
        private final SharedPreferences preferences;
        private final File logDirectory;
        public final boolean disabled;
        public final boolean setupEnabled;
        public final AtomicInteger flags;
        public int mode;

        Config(Context context) {
            preferences = context.getSharedPreferences("download_scheduler", Context.MODE_PRIVATE);
            logDirectory = context.getFilesDir();
            disabled = preferences.getBoolean("disabled", false);
            setupEnabled = preferences.getBoolean("setup_enabled", false);
            flags = new AtomicInteger(preferences.getInt("flags", 0));
            mode = preferences.getInt("mode", 0);
        }

        /** Downloads may use mobile data unless the app's settings ask for Wi-Fi only. */
        public boolean getAllowMobileData() {
            return !AppContainer.getInstance().getSettings().isWifiOnlyDownload();
        }

        public void save() {
            preferences.edit().putInt("flags", flags.get()).putInt("mode", mode).apply();
        }

        public File logArchiveFile() {
            return new File(logDirectory, "download_log.zip");
        }

        public void applyMode(int mode, boolean save) {
            this.mode = mode;
            if (save) {
                save();
            }
        }
    }
}
