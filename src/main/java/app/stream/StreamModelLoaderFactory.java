/*
 * Lets Glide load a StreamModel. build returns a loader that keys each load by the model's key and
 * gives Glide a Fetcher for it. The Fetcher calls the model's opener and hands the stream to Glide
 * or reports a failure. Its cleanup closes the stream afterwards.
 */
package app.stream;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;

/** Lets Glide load a StreamModel: its opener is called and the stream it returns is read. */
public final class StreamModelLoaderFactory implements ModelLoaderFactory<StreamModel, InputStream> {

    @NonNull
    @Override
    public ModelLoader<StreamModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<StreamModel, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(@NonNull StreamModel model, int width, int height, @NonNull Options options) {
                // ObjectKey over the key alone makes two models with equal keys share Glide's
                // cache entries, whatever their openers.
                return new LoadData<>(new ObjectKey(model.key), new Fetcher(model));
            }

            @Override
            public boolean handles(@NonNull StreamModel model) {
                // Every StreamModel is accepted, so this loader serves all of them.
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }

    /** Opens a model's data for Glide; ImageModelLoaderFactory hands it a file opener. */
    public static final class Fetcher implements DataFetcher<InputStream> {
        private final StreamModel model;
        /**
         * Kept so that cleanup can close the stream Glide was given.
         */
        private InputStream stream;

        public Fetcher(StreamModel model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                stream = model.opener.call();
                // A null from the opener fails the load with an IOException naming the key,
                // instead of being passed on as data.
                if (stream == null) {
                    callback.onLoadFailed(new IOException("No data for " + model.key));
                } else {
                    callback.onDataReady(stream);
                }
            } catch (Exception e) {
                // Any exception from the opener, checked or not, is reported through onLoadFailed
                // rather than thrown out of loadData.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // Nothing more to release.
                }
            }
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Glide treats this data as coming from the device rather than a remote source.
            return DataSource.LOCAL;
        }
    }
}
