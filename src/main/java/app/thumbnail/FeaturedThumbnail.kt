/*
 * Shows a featured document as a thumbnail, building its catalog section from that document and
 * keeping the page index for analytics. The overridden hooks split the work. prepareBitmap resizes
 * the loaded bitmap before processBitmap. createImageSource derives a sized image URL from the
 * document's image. createItemLoader turns the download status into a cancel, a resume or a new
 * download. onClick records the tap and then opens the document. The click context must be an
 * Activity that is also a NewspaperThumbnailHost.
 */
package app.thumbnail

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View

import analytics.AnalyticsTracker

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem.FeaturedDocument
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

import app.di.AppContainer

import lj.ImageSizes

import app.glide.ImageUrls

import app.listeners2.NewspaperThumbnailHost

import uo.BaseThumbnail

import app.ui2.UrlBuilder

import app.bookstore.NewspaperOpenHelper

internal class FeaturedThumbnail(
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    w: Int,
    h: Int,
    private val document: FeaturedDocument,
    private val pageIndex: Int
) : BaseThumbnail(CatalogSection.create(document), subscription, baseUrl, w, h, false, false, false) {

    /**
     * Resolved once from the AppContainer singleton when the thumbnail is constructed.
     */
    private val analytics: AnalyticsTracker = AppContainer.getInstance().getAnalyticsTracker()

    private val imageLoader = UrlBuilder()

    /**
     * Starts from the thumbnail's own width and height, so the result is sized to the view rather
     * than to the source bitmap.
     */
    override fun prepareBitmap(bitmap: Bitmap): Bitmap = run {
        var tw = width
        var th = height
        val minSize = (width * 0.7).toInt()
        if (tw < minSize) {
            th = (th.toFloat() * minSize / tw).toInt()
            tw = minSize
        }
        // Passing false turns off bilinear filtering for the resize; the scaled bitmap then goes
        // through processBitmap.
        processBitmap(Bitmap.createScaledBitmap(bitmap, tw, th, false))
    }

    /**
     * Downloading cancels and Cloud resumes. Any other state starts a new download of a copy of
     * document that carries item.cid.
     */
    override fun createItemLoader(): ItemLoader =
        ItemLoader(item, subscription, null) { _, _, state ->
            when (state.status) {
                NewspaperDownloadProgress.Status.Downloading -> state.issue?.cancelDownload()
                // If state.issue is null, neither cancel nor resume runs for these two states.
                NewspaperDownloadProgress.Status.Cloud -> state.issue?.resumeDownload()
                else -> NewspaperOpenHelper
                    .createDownload(FeaturedDocument(
                        item.cid,
                        document.title,
                        document.subtitle,
                        document.documentId,
                        document.author,
                        document.image,
                        document.publishDate
                    ))
                    .start(false)
            }
        }

    /**
     * Returns null, so no image is requested, when the document has no image URL or when
     * buildUrlAndKey yields nothing.
     */
    override fun createImageSource(): Any? {
        // The image path is appended to baseUrl, and the width is normalized so that nearby
        // thumbnail widths share one requested size.
        val bu = imageLoader.buildUrlAndKey(
            baseUrl + (document.image?.url ?: return null),
            UrlBuilder.UrlParams(
                cid = item.cid,
                width = ImageSizes.normalize(width)
            )
        ) ?: return null
        // The pair's first and second values become the URL and key of the image request.
        return ImageUrls.create(bu.first, bu.second)
    }

    /**
     * Both casts throw if the context is not an Activity and a NewspaperThumbnailHost; the tap is
     * tracked before the document opens.
     */
    override fun onClick(context: Context, view: View, activated: Boolean) {
        analytics.trackThumbnailClick(context as Activity, pageIndex, document.title)
        NewspaperOpenHelper.openDocument(context as NewspaperThumbnailHost, document)
    }
}
