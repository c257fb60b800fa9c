/*
 * Routes a click by kind. Kind 0 opens editing of personal info for an authorized service, and any
 * other kind passes an ArticleBlock id to a CommentListener.
 */
package app.profile

import android.os.Bundle
import android.view.View
import app.article.layout.ArticleBlock
import app.comments.CommentListener
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import java.lang.ref.WeakReference

class UserInfoClickListener(val target: Any, val extra: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ProfileState).let { state ->
                (extra as ProfileFragment).let { fragment ->
                    if (state.service != null && state.service.isAuthorized()) {
                        fragment.pageController.let { p ->
                            fragment.dialogRouter.let { dr ->
                                p.fragmentFactory.createEditPersonalInfo(Bundle().apply {
                                    // The service is passed by its id, alongside the user info and
                                    // the request code 20002.
                                    putLong("preferred_service", state.service.id)
                                    putParcelable("user_info", state.userInfo)
                                    putInt("requestForResult", 20002)
                                }).apply {
                                    // The edit fragment holds the profile fragment only weakly, so
                                    // it does not keep that fragment alive. The fragment's
                                    // instanceId is stored with the reference.
                                    targetFragmentRef = WeakReference(fragment)
                                    targetInstanceId = fragment.instanceId
                                }.let {
                                    // On tablets the fragment is shown with show() on the dialog
                                    // router's child fragment manager. On phones the dialog router
                                    // opens it. With no dialog router, nothing appears.
                                    if (ScreenUtils.isTablet()) {
                                        dr?.childFragmentManager?.let { fm ->
                                            it.show(fm, "EditPersonalInfoFragment") }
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
