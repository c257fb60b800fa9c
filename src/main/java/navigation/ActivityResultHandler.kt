package navigation

import android.content.Intent

/** A screen that takes the activity results its router hands on. */
interface ActivityResultHandler {
    fun onActivityResultCompat(requestCode: Int, resultCode: Int, data: Intent?)
}
