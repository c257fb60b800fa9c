/*
 * Thumbnail for a newspaper that forwards the weather and scroll-deactivation options to
 * BaseThumbnail with false between them; prepareBitmap takes the whole bitmap and runs it through
 * processBitmap.
 */
package app.thumbnail

import android.graphics.Bitmap

import uo.BaseThumbnail

import app.ui2.ArticleFlowCallbacks

internal class NewspaperThumbnail(
    newspaper: ArticleFlowCallbacks,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    w: Int,
    h: Int,
    showWeather: Boolean,
    deactivateOnScroll: Boolean
) : BaseThumbnail(newspaper, subscription, baseUrl, w, h, showWeather, false, deactivateOnScroll) {

    override fun prepareBitmap(bitmap: Bitmap): Bitmap = processBitmap(
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
    )
}
