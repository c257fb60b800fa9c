package app.stream;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * The Glide model of image data that the app opens itself: a cache key and the call that opens
 * the data as an InputStream. StreamModelLoaderFactory runs the call when Glide loads it.
 */
public final class StreamModel {
    @NonNull
    public final String key;
    @NonNull
    public final Callable<InputStream> opener;

    public StreamModel(@NonNull String key, @NonNull Callable<InputStream> opener) {
        this.key = key;
        this.opener = opener;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StreamModel && key.equals(((StreamModel) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return key;
    }
}
