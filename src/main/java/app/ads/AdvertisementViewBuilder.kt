package app.ads

import app.download2.BannerAd
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import advertising.Advertisement
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

/** Builds the views that hold ads on a screen. */
class AdvertisementViewBuilder {

    /**
     * A full-width holder for the ad, tagged with it; its height follows its content. No ad
     * network is linked into this build, so nothing fills the holder and it stays 0 high.
     */
    fun create(context: Context, advertisement: Advertisement): View {
        val holder = FrameLayout(context)
        holder.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.tag = advertisement
        return holder
    }

    fun buildView(context: Context, advertisement: Advertisement): View = create(context, advertisement)

    /** The holder of [advertisement]; [onSizeChanged] gets its width and height in pixels each time they change. */
    fun buildView(context: Context, advertisement: Advertisement, onSizeChanged: (Int, Int) -> Unit): View =
        create(context, advertisement).also { ui.ViewSizeHelper.observe(it, onSizeChanged) }

    /**
     * The holder for a banner shown beside a list (see create). Each time the holder's height
     * changes, onSizeChanged gets the old and new height in dp (for example 100 px at density 2.0
     * is 50), so the screen can make room for the banner.
     */
    fun createAdView(activity: Activity, banner: Advertisement.Banner, onSizeChanged: (Int, Int) -> Unit): View {
        val holder = create(activity, banner)
        holder.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val oldHeight = oldBottom - oldTop
            val newHeight = bottom - top
            if (newHeight != oldHeight) {
                onSizeChanged((oldHeight / ScreenUtils.density).toInt(), (newHeight / ScreenUtils.density).toInt())
            }
        }
        return holder
    }

    /** The holder of a banner above (or below) a list: the same as [createAdView]. */
    fun buildTopBannerView(activity: Activity, banner: Advertisement.Banner, onSizeChanged: (Int, Int) -> Unit): View =
        createAdView(activity, banner, onSizeChanged)

    /** The holder of a loaded banner (see createAdView); onSizeChanged gets its old and new height in dp. */
    fun createBannerView(activity: Activity, banner: BannerAd.Loaded, onSizeChanged: (Int, Int) -> Unit): View =
        createAdView(activity, banner.banner, onSizeChanged)
}
