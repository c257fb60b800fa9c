/*
 * Provides a shared instance whose createImageLoader builds an ImageLoader sized to the display
 * height minus the status bar.
 */
package app.di;

import android.content.Context;
import android.graphics.Point;

import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

import app.imaging.ImageLoader;

import ib.hb_2;

import pb.a2_2;
import pb.x1_2;
import pb.z1_2;

public final class ConfigProvider implements x1_2 {
    public static final ConfigProvider INSTANCE = new ConfigProvider();

    @Override
    public Object zza() {
        z1_2 provider = a2_2.c;
        return hb_2.c.zza().x();
    }

    public ImageLoader createImageLoader(Context context) {
        // The display size comes from the AppContainer's context, while the bar height comes from
        // the argument. With a 1080x2340 display and a 63-pixel bar, the loader gets 1080x2277.
        Point displaySize = ScreenUtils.getDisplaySize(AppContainer.getInstance().context);
        // Adjusts the Point in place before its two values are passed on.
        displaySize.y -= ScreenUtils.getStatusBarHeight(context);
        return new ImageLoader(context, displaySize.x, displaySize.y);
    }
}
