package app.logupload

import android.content.Context
import android.widget.Toast
import com.evsanor.kwongwah.android.R
import timber.log.Timber

/** Logs why gathering or uploading the logs failed and tells the user. */
class LogUploadErrorConsumer(val context: Context) : (Any?) -> Unit {

    override fun invoke(error: Any?) {
        if (error is Throwable) {
            Timber.e(error)
        }
        Toast.makeText(context, context.getString(R.string.logs_upload_failed), Toast.LENGTH_LONG).show()
    }
}
