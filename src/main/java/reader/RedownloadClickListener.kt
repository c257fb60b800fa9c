package reader

import android.content.DialogInterface
import com.evsanor.pressreader.android.NewspaperView

/** The issue's PDF is damaged: drops the downloaded copy and downloads the issue again. */
class RedownloadClickListener(val view: NewspaperView, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val item = view.issue ?: return
        item.forceDownload = true
        item.setCached(false)
        view.startIssueDownload(DownloadCallback(view), item)
    }
}
