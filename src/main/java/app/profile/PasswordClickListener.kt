/*
 * Routes a click by kind. Kind 0 starts a password change for the profile, and any other kind
 * passes an ArticleBlock id to a CommentListener.
 */
package app.profile

import android.os.Bundle
import android.view.View
import app.article.layout.ArticleBlock
import app.comments.CommentListener
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import text.TextHelper

class PasswordClickListener(val target: Any, val extra: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ProfileState).let { state ->
                (extra as ProfileFragment).let { fragment ->
                    if (TextHelper.hasText(state.changePasswordUrl)) {
                        fragment.pageController.openUrl(fragment.activityAsBase, state.changePasswordUrl)
                    } else {
                        fragment.pageController.let { p ->
                            fragment.dialogRouter.let { dr ->
                                // Built like the edit-profile arguments, but not passed on
                                Bundle().apply {
                                    putParcelable("preferred_service", state.service)
                                    putParcelable("user_info", state.userInfo)
                                    putInt("requestForResult", 20002)
                                }
                                p.fragmentFactory.createChangePassword().let {
                                    // On tablets the fragment is shown with show() on the dialog
                                    // router's child fragment manager under its tag. On phones the
                                    // dialog router opens it. With no dialog router, nothing
                                    // appears.
                                    if (ScreenUtils.isTablet()) {
                                        dr?.childFragmentManager?.let { fm ->
                                            it.show(fm, "ChangePasswordFragment") }
                                    } else dr?.openFragment(it)
                                }
                            }
                        }
                    }
                }
            }
            else -> (target as CommentListener).onItemClick((extra as ArticleBlock).id)
        }
    }
}
