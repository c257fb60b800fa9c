/*
 * One click listener class whose kind selects a branch, and each branch casts owner and payload to
 * the types it expects. Kind 0 forwards a PreferenceItem to the adapter's listener. Kind 2
 * forwards a BookstoreItem from a downloaded-filter holder. Kind 3 starts a purchase of an
 * IapProduct through the binder. Any other kind reports an Article to a CommentListener. A
 * mismatch between kind and the objects passed in throws ClassCastException.
 */
package app.preferences

import android.view.View
import article.media.Article
import app.bookstore.BookstoreItem
import app.comments.CommentListener
import app.di.AppContainer
import app.events.ReadingEvent
import app.flow.text.ReadingPageFragment
import app.paymentoptions.ui.PaymentOptionsCellBinder
import app.settings.PreferenceItem
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.DownloadedFilterItemHolder

class DispatchClickListener(
    val owner: Any,
    val payload: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
    0 -> {
                                val adapter = owner as PreferenceAdapter
                val item = payload as PreferenceItem
                // If no listener is set on the adapter, the click is ignored.
                adapter.listener?.onItemClick(item)
              }
    1 -> {
                                val fragment = owner as ReadingPageFragment
                ReadingEvent()
                AppContainer.instance.getNavigator()
                // This branch always fails at run time
                throw NullPointerException()
            }
    2 -> {
                                val holder = owner as DownloadedFilterItemHolder
                val item = payload as BookstoreItem
                // The view is marked pressed before the holder's listener is called.
                view.isPressed = true
                holder.listener?.onItemClick(item)
              }
    3 -> {
                                val binder = owner as PaymentOptionsCellBinder
                val product = payload as IapProduct
                // If the binder has no purchase callbacks, the click does nothing.
                binder.purchaseCallbacks?.onPurchase(product)
              }
    else -> {
                                val listener = owner as CommentListener
                val article = payload as Article
                listener.onCommentClicked(article)
              }
        }
    }
}
