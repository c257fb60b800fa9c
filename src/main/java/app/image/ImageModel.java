package app.image;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * The Glide model of an image kept in a local file (for example a cached page or cover image).
 * ImageModelLoaderFactory opens the file as an InputStream.
 */
public final class ImageModel {
    @NonNull
    public final File file;

    public ImageModel(@NonNull File file) {
        this.file = file;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ImageModel && file.equals(((ImageModel) other).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // The length and modification time make a rewritten file a new cache entry.
        return "image:" + file.getAbsolutePath() + ":" + file.length() + ":" + file.lastModified();
    }
}
