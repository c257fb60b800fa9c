/*
 * Dismisses the dialog and opens the full-version link from resources, unless the OrderHelper's
 * activity is already finishing.
 */
package app.ui2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.evsanor.kwongwah.android.R
import timber.log.Timber

class InstallFullVersionClickListener(val presenter: OrderHelper) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (presenter.activity.isFinishing) return
        dialog!!.dismiss()
        val provider = presenter.navigator
        val activity: Activity = presenter.activity
        try {
            var intent = Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(provider.context.getString(R.string.install_fullversion_link)))
            // When no activity resolves the VIEW intent, it is wrapped in a chooser. Any error
            // from starting it is logged with Timber and not rethrown.
            if (intent.resolveActivity(provider.context.getPackageManager()) == null)
                intent = Intent.createChooser(
                    intent,
                    provider.context.getString(R.string.install_fullversion)
                )
            activity.startActivity(intent)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
