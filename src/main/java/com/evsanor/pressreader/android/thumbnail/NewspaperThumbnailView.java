package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.glide.ImageGlideModule;

/**
 * The front-page thumbnail of one issue. load() sizes the view and hands it to a Loader, which
 * puts the image in; clear() drops the image and any pending request.
 */
public class NewspaperThumbnailView extends AppCompatImageView {

    /** Puts the thumbnail image into the view. */
    public interface Loader {
        void loadInto(NewspaperThumbnailView view);
    }

    public NewspaperThumbnailView(Context context) {
        super(context);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes the view to width x height pixels, then lets the loader fill it. */
    public void load(int width, int height, Loader loader) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        loader.loadInto(this);
    }

    public void clear() {
        ImageGlideModule.clearView(getContext(), this);
        setImageDrawable(null);
    }
}
