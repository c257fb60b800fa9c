/*
 * Glide app module that registers three custom model loaders, each producing an InputStream, so
 * PdfPageModel, ImageModel and StreamModel objects can be passed to Glide directly. The static
 * helpers cancel Glide requests for a view or a target. They first check isContextAlive, because
 * Glide.with rejects a destroyed activity, and they log any error instead of throwing it.
 */
package app.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestManager;

import java.io.InputStream;

import app.image.ImageModel;
import app.image.ImageModelLoaderFactory;
import app.pdf.PdfPageLoaderFactory;
import app.pdf.PdfPageModel;
import app.stream.StreamModel;
import app.stream.StreamModelLoaderFactory;
import common.AppComponentProvider;

import com.bumptech.glide.module.AppGlideModule;

public final class ImageGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry register) {
        // append puts each factory after any loaders already registered for the same model and
        // data classes.
        register.append(PdfPageModel.class, InputStream.class, new PdfPageLoaderFactory());
        register.append(ImageModel.class, InputStream.class, new ImageModelLoaderFactory());
        register.append(StreamModel.class, InputStream.class, new StreamModelLoaderFactory());
    }

    /**
     * Returns false for a null context or target. It returns true when getActivity gives null, for
     * example for a context with no resolvable activity, or when the activity is not yet
     * destroyed.
     */
    public static boolean isContextAlive(Context context, Object target) {
        if (context == null || target == null) return false;
        Activity activity = AppComponentProvider.getActivity(context);
        return activity == null || !activity.isDestroyed();
    }

    @Deprecated
    public static void clearView(Context context, View view) {
        if (isContextAlive(context, view)) {
            // Catching Throwable means clearing a request can never crash the caller; the error is
            // only logged.
            try {
                RequestManager requestManager = Glide.with(context);
                requestManager.clear(view);
            } catch (Throwable e) {
                timber.log.Timber.e(e);
            }
        }
    }

    @Deprecated
    public static void clearTarget(Context context, Target<?> target) {
        if (isContextAlive(context, target)) {
            try {
                Glide.with(context).clear(target);
            } catch (Throwable e) {
                timber.log.Timber.e(e);
            }
        }
    }
}
