package imageoptions

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/** Glide request options built in one call. */
object ImageRequestOptions {

    /** Options that apply the given bitmap transformation. */
    @JvmStatic
    fun transform(transformation: Transformation<Bitmap>): RequestOptions = RequestOptions.bitmapTransform(transformation)
}
