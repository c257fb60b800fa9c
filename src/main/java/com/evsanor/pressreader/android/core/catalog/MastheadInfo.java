package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;

/** The masthead images of a publication (`catalog/publications/{cid}/mastheads`). */
public class MastheadInfo {
    public String whiteImageId;
    public String colorImageId;

    public MastheadInfo() {
    }

    public MastheadInfo(String whiteImageId, String colorImageId) {
        this.whiteImageId = whiteImageId;
        this.colorImageId = colorImageId;
    }

    /** The masthead image [imageId] at a pixel [height], fetched from the service's image host on subscription. */
    public static io.reactivex.Single<android.graphics.Bitmap> loadImage(String imageId, int height) {
        return io.reactivex.Single.fromCallable(() -> {
            try (java.io.InputStream in = new java.net.URL(String.valueOf(ImageFactory.create(imageId, height).build())).openStream()) {
                android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new java.io.IOException("No image at masthead " + imageId);
                }
                return bitmap;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /** Builds the URL of a masthead image at a pixel height: base URL, image id, png encoding. */
    public static final class ImageFactory {
        private final String imageId;
        private final int height;

        private ImageFactory(String imageId, int height) {
            this.imageId = imageId;
            this.height = height;
        }

        public static ImageFactory create(String imageId, int height) {
            return new ImageFactory(imageId, height);
        }

        public Object build() {
            Service service = AppContainer.getInstance().getServiceManager().getCurrentService();
            String base = service != null && service.baseUrl != null ? service.baseUrl : "";
            return base + imageId + "?encoding=png&height=" + height;
        }
    }
}
