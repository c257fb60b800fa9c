package app.logupload

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.evsanor.kwongwah.android.R

/** Copies the uploaded log's URL to the clipboard and says so, so the user can pass it on. */
class LogUploadSuccessConsumer(val context: Context) : (Any?) -> Unit {

    override fun invoke(url: Any?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboard?.setPrimaryClip(ClipData.newPlainText("logs", url.toString()))
        Toast.makeText(context, context.getString(R.string.logs_uploaded), Toast.LENGTH_LONG).show()
    }
}
