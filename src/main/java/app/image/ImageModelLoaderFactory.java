/*
 * The loader's cache key and its stream both come from ImageModel.toString. When the file's length
 * or modification time changes, Glide therefore sees a new key. The file itself is opened only
 * when the fetcher calls the StreamModel's supplier.
 */
package app.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import app.stream.StreamModel;
import app.stream.StreamModelLoaderFactory;

import java.io.FileInputStream;
import java.io.InputStream;

/** Lets Glide load an ImageModel: the file is opened as an InputStream. */
public final class ImageModelLoaderFactory implements ModelLoaderFactory<ImageModel, InputStream> {

    @NonNull
    @Override
    public ModelLoader<ImageModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<ImageModel, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(@NonNull ImageModel model, int width, int height, @NonNull Options options) {
                // The lambda defers creating the FileInputStream until the fetcher runs, not while
                // the load is set up.
                return new LoadData<>(new ObjectKey(model.toString()),
                        new StreamModelLoaderFactory.Fetcher(new StreamModel(model.toString(), () -> new FileInputStream(model.file))));
            }

            @Override
            public boolean handles(@NonNull ImageModel model) {
                // Every ImageModel is accepted, with no check that its file exists.
                return true;
            }
        };
    }

    /**
     * Nothing to release: build keeps no state.
     */
    @Override
    public void teardown() {
    }
}
