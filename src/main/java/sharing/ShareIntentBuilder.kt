package sharing

import android.app.Activity
import android.content.Intent

/**
 * Builds a send intent and starts it through the system chooser from the activity.
 */
class ShareIntentBuilder(private val activity: Activity) {

    val intent: Intent = Intent(Intent.ACTION_SEND)

    /** The chooser's title; null gives the system default. */
    var chooserTitle: CharSequence? = null

    fun start() {
        activity.startActivity(Intent.createChooser(intent, chooserTitle))
    }
}
