/*
 * Turns user actions in the comments thread into actions on the dialog fragment. Article clicks
 * are posted to the host controller's event stream, navigation requests go to the app-wide
 * navigation controller, and dismissal closes the fragment.
 */
package app.comments2

import cm.NavigationController
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import app.di.AppContainer
import app.paymentparams.CommentsHostImpl
import article.media.Article

class CommentsListener(val fragment: CommentsDialogFragment) : CommentsThreadView.Listener {
    override fun onArticleClicked(article: Article) {
        // The casts below throw `ClassCastException` unless the host is a `CommentsHostImpl` whose
        // controller is a `NativeFlowController`.
        val host = fragment.commentsHost
        if (host != null) {
            ((host as CommentsHostImpl).controller as NativeFlowController).events.post(article.slugSource)
        }
    }

    override fun onNavigationRequested() {
        val navigationController: NavigationController = AppContainer.getInstance().getNavigationController()
        // `requireContext` throws `IllegalStateException` if the fragment is no longer attached.
        navigationController.navigate(fragment.requireContext())
    }

    override fun dismiss() {
        fragment.dismiss()
    }
}
