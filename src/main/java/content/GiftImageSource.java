package content;

import app.editor.ServerConfig;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Tells a gift card when its background image can be loaded: emits once, off the main thread, the
 * current server configuration (whose base URL completes a relative image URL).
 */
public final class GiftImageSource {
    private GiftImageSource() {
    }

    public static Observable<Object> observe() {
        return Observable.fromCallable(() -> ServerConfig.load().await()).subscribeOn(Schedulers.io());
    }
}
