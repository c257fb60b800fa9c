/*
 * On click, logs a pauseReStart image-gallery media event with the fragment's issue date, slug and
 * page, then restarts the gallery.
 */
package app.listeners2

import android.view.View
import android.widget.ImageView
import com.evsanor.pressreader.android.ImageGalleryFragment
import model.RichMedia

class ImageGalleryClickListener (val activity:ImageGalleryFragment,val imageView: ImageView) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.analytics.trackMediaEvent(
            RichMedia.MediaType.imageGallery, "pauseReStart",
            activity.issueDate,
            activity.issueSlug,
            activity.issuePage
        )

        activity.restart()
        // checkReadyRunnable is posted to the image view's handler, so the readiness check runs on
        // a later message-loop pass after restart returns.
        imageView.handler.post(activity.checkReadyRunnable)
    }

}
