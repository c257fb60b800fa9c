package loading

import android.app.ProgressDialog
import android.content.Context

/** The progress dialog a payment shows while its purchase is sent. */
class LoadingDialog(context: Context) : ProgressDialog(context)
