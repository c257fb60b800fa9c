package app.imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Turns an image into a banner of the requested size: the image is scaled to the banner width and
 * its top part is kept, so a cover used as a banner shows its masthead. Example: a 600x900 cover
 * for a 900x450 banner is scaled by 1.5 and its top 300 source rows fill the banner.
 */
class BannerTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width == outWidth && toTransform.height == outHeight) {
            return toTransform
        }
        val scale = outWidth.toFloat() / toTransform.width
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val result = pool.get(outWidth, outHeight, config)
        result.setHasAlpha(toTransform.hasAlpha())
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is BannerTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "app.imaging.BannerTransformation"
    }
}
