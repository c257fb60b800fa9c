/*
 * Defers a thumbnail request until the view's next pre-draw, when its width is known. Stale
 * results are dropped by comparing the view's tag, the NewspaperInfo hash, before requesting and
 * again on completion. Nothing is requested while renderer is null.
 */
package app.onboarding

import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import app.images.ImageRequest
import app.images.ImageSizes
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class ThumbnailLoader {

    var renderer: ImageRenderer? = null

    fun loadThumbnail(view: View, newspaperInfo: NewspaperInfo, completion: (Bitmap) -> Unit) {
        val tag = newspaperInfo.hashCode()
        view.tag = tag
        val viewTreeObserver = view.viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so each call triggers at most one request.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                // skip if the view was rebound to another item before it was laid out
                if (view.tag == tag) {
                    val request = ImageRequest(newspaperInfo)
                    // The image size is picked from the laid-out width.
                    request.width = ImageSizes.forWidth(view.width)
                    request.highResolution = false

                    val currentTag = newspaperInfo.hashCode()
                    // Re-tagged so a rebind during the asynchronous render makes the completion
                    // check fail.
                    view.tag = currentTag
                    renderer?.renderImage(request) { image ->
                        if (view.tag == currentTag) {
                            completion(image)
                        }
                    }
                }
                // Returning true lets the current draw continue.
                return true
            }
        })
    }

    interface ImageRenderer {
        fun renderImage(request: ImageRequest, completionHandler: (Bitmap) -> Unit)
    }
}
