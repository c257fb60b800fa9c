package app.dispatch;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import app.download.ImageDownloadTask;

/**
 * Downloads a publication's white and colour masthead images into the caches its context names.
 * app.ui2.IssueCallback (kind 1) queues both downloads when the MastheadInfo arrives; at most one
 * download of each image is pending at a time (whiteTask, colorTask), and WhiteCallback /
 * ColorCallback free the slot when it has run. The download service loads an issue's mastheads
 * when it is asked for the issue.
 */
public final class MastheadLoader {

    /** Where the masthead images are cached. */
    public interface Caches {
        File getWhiteMastheadCache();

        File getColorMastheadCache();
    }

    /** Runs the queued downloads one after another on a background thread. */
    public static final class Queue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void enqueue(ImageDownloadTask task) {
            executor.execute(task);
        }
    }

    /**
     * An issue's masthead files, which its table of contents shows (app.toc.TocPopup): the white
     * image is the tablet's, the colour image the phone's, as the page set cards prefer them.
     */
    public static final class IssueCaches implements Caches {
        public final IssueItem issue;

        public IssueCaches(IssueItem issue) {
            this.issue = issue;
        }

        @Override
        public File getWhiteMastheadCache() {
            return issue.tabletMastheadFile();
        }

        @Override
        public File getColorMastheadCache() {
            return issue.phoneMastheadFile();
        }
    }

    public final Caches context;
    public final Queue queue;
    public final AtomicReference<ImageDownloadTask> whiteTask = new AtomicReference<>();
    public final AtomicReference<ImageDownloadTask> colorTask = new AtomicReference<>();

    public MastheadLoader(Caches context, Queue queue) {
        this.context = context;
        this.queue = queue;
    }
}
