package app.listeners

import android.view.View
import android.widget.PopupWindow as NoticeDialog
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView

/**
 * Click listener shared by several views: [id] selects the action, [target] is the object it acts on.
 */
class RetryDismissClickListener(
    val target: Any,
    val id: Int
) : View.OnClickListener {

    /**
     * Only id 0 retries. Every other id casts target to NoticeDialog and dismisses it, and throws
     * ClassCastException for any other type.
     */
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val requestUserInfoView = target as RequestUserInfoView
                requestUserInfoView.retryListener.retry()
            }
            else -> {
                val noticeDialog = target as NoticeDialog
                noticeDialog.dismiss()
            }
        }
    }

}
