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
