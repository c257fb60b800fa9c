/*
 * Thumbnail built on a newly constructed CatalogSection with all three boolean options false;
 * prepareBitmap takes the bitmap over its full bounds and hands it to processBitmap.
 */
package app.thumbnail

import android.graphics.Bitmap

import com.evsanor.pressreader.android.core.catalog.CatalogSection

import uo.BaseThumbnail

internal class EmptyNewspaperThumbnail(
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    w: Int,
    h: Int
) : BaseThumbnail(CatalogSection(), subscription, baseUrl, w, h, false, false, false) {

    override fun prepareBitmap(bitmap: Bitmap): Bitmap = processBitmap(
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
    )
}
