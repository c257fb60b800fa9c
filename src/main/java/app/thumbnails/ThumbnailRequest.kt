package app.thumbnails

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.Target
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Loads the front-page thumbnail of one issue (its cid and date) from the thumbnail host chosen for
 * the session ([host]).
 */
class ThumbnailRequest(val info: NewspaperInfo) {

    /** The requested size; with none, the image is loaded at its own width. */
    var size: ThumbnailSize? = null

    /** Whether the image fades in once loaded. */
    var fadeIn: Boolean = true

    /**
     * The thumbnail address: the chosen thumbnail host with the cid, its date (yyyyMMdd) and
     * the width, when set, as query parameters; null while no host is chosen.
     */
    fun url(): String? {
        val host = host ?: return null
        val builder = StringBuilder(host)
        builder.append(if (host.contains("?")) "&" else "?")
        builder.append("cid=").append(info.cid ?: "")
        info.date?.let { builder.append("&date=").append(SimpleDateFormat("yyyyMMdd", Locale.US).format(it)) }
        size?.let { builder.append("&width=").append(it.width) }
        return builder.toString()
    }

    /**
     * Starts a Glide request tied to [view]'s lifecycle; the caller picks the target with into().
     * With no thumbnail host chosen yet the model is null, so the request fails and the target
     * gets onLoadFailed.
     */
    fun load(view: View): RequestBuilder<Drawable> {
        var request = Glide.with(view).load(url())
        size?.let { request = request.override(it.width, Target.SIZE_ORIGINAL) }
        if (fadeIn) {
            request = request.transition(DrawableTransitionOptions.withCrossFade())
        } else {
            request = request.dontAnimate()
        }
        return request
    }

    companion object {
        /** The thumbnail host (an image server address) chosen for the session; null until chosen. */
        @JvmStatic
        var host: String? = null
    }
}
