package app.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import c9.k_2;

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
import app.util.AppComponentProvider;

import z8.d_2;

/**
 * Registers loaders so Glide can turn these model types into InputStreams.
 */
public final class ImageGlideModule extends d_2 {

    @Override
    public final void b(@NonNull Context context, @NonNull Glide glide, @NonNull Registry register) {
        // This lets Glide load the PdfPageModel objects that DocumentLoaderFactory returns.
        register.c(PdfPageModel.class, InputStream.class, new PdfPageLoaderFactory());
        register.c(ImageModel.class, InputStream.class, new ImageModelLoaderFactory());
        register.c(StreamModel.class, InputStream.class, new StreamModelLoaderFactory());
    }

    /**
     * Returns false for a null context or target. It returns true when no Activity can be resolved
     * from the context, or when that Activity is not destroyed, since Glide.with rejects destroyed
     * activities.
     */
    public static boolean isContextAlive(Context context, Object target) {
        if (context == null || target == null) return false;
        Activity activity = AppComponentProvider.getActivity(context);
        return activity == null || !activity.isDestroyed();
    }

    @Deprecated
    public static void clearView(Context context, View view) {
        if (isContextAlive(context, view)) {
            try {
                RequestManager requestManager = Glide.with(context);
                requestManager.clear(view);
            } catch (Throwable e) {
                i00.a_2.a(e);
            }
        }
    }

    @Deprecated
    public static void clearTarget(Context context, k_2<?> target) {
        if (isContextAlive(context, target)) {
            try {
                Glide.with(context).clear(target);
            } catch (Throwable e) {
                i00.a_2.a(e);
            }
        }
    }
}
