package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import logging.Log2;

/**
 * Downloads an image into a cache file: the urls are tried in order and the first one that
 * answers is saved (through a temporary file, so a broken download never replaces a good
 * image). The callback set in callback is told the result once the task has run.
 */
public final class ImageDownloadTask implements Runnable {

    /** Told once the task has run; success is false when no url could be saved. */
    public interface Callback {
        void onComplete(ImageDownloadTask task, boolean success);
    }

    public final int priority;
    public final List<String> urls;
    public final File target;
    /** Who asked for the image. */
    public final Object owner;
    public final AtomicReference<Callback> callback = new AtomicReference<>();

    public ImageDownloadTask(int priority, List<String> urls, File target, Object owner) {
        this.priority = priority;
        this.urls = new ArrayList<>(urls);
        this.target = target;
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean saved = false;
        for (String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            try {
                download(url);
                saved = true;
                break;
            } catch (IOException e) {
                Log2.error(e);
            }
        }
        Callback listener = callback.get();
        if (listener != null) {
            listener.onComplete(this, saved);
        }
    }

    private void download(String url) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File partial = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (target.exists() && !target.delete() || !partial.renameTo(target)) {
            partial.delete();
            throw new IOException("Cannot save " + target);
        }
    }
}
