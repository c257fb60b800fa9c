package files;

import java.io.File;

/** File helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a directory with everything in it (or a single file); true when nothing is left. */
    public static boolean deleteDirectory(String path) {
        return path != null && deleteDirectory(new File(path));
    }

    /** Closes the stream, ignoring a null stream and any error while closing. */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (java.io.IOException ignored) {
            // nothing to do: the stream is being discarded
        }
    }

    /** Writes text to file as UTF-8, replacing what the file held. */
    public static void writeString(String text, File file) throws java.io.IOException {
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** Reads the whole stream as UTF-8 text and closes it; a read error is thrown unchecked. */
    public static StringBuilder readStream(java.io.InputStream in) {
        StringBuilder text = new StringBuilder();
        try (java.io.Reader reader = new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)) {
            char[] buffer = new char[8192];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.append(buffer, 0, n);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return text;
    }

    /**
     * Copies the archive's entries that are named in names (by their file name) into dir. Stops
     * before the next entry once the emitter is disposed.
     */
    public static void extractFiles(File zip, File dir, java.util.List<String> names, io.reactivex.CompletableEmitter emitter) throws java.io.IOException {
        dir.mkdirs();
        try (java.util.zip.ZipFile file = new java.util.zip.ZipFile(zip)) {
            java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = file.entries();
            while (entries.hasMoreElements() && !emitter.isDisposed()) {
                java.util.zip.ZipEntry entry = entries.nextElement();
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || !names.contains(name)) {
                    continue;
                }
                try (java.io.InputStream in = file.getInputStream(entry);
                     java.io.OutputStream out = new java.io.FileOutputStream(new File(dir, name))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    public static boolean deleteDirectory(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteDirectory(child);
        }
        return file.delete();
    }
}
