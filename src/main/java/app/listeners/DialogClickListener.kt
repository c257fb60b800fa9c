/*
 * Routes a click to one of five actions picked by the constructor id, with the target cast to
 * whatever that branch expects. The branches close a user-info view, replace a translation popup
 * with a disclaimer dialog, pop the search back stack, open the hub's subscription destination, or
 * open a gift for any unlisted id. None of the branches reads the clicked view argument.
 */
package app.listeners

import android.view.View
import app.article.layout.GiftViewHolder
import app.di.AppContainer
import app.hub.HubFragment
import app.profile.ProfileFragment
import app.search.SearchFragment
import android.widget.PopupWindow as TranslationPopup
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView

/**
 * Click listener shared by several views: [id] selects the action, [target] is the object it acts on.
 */
class DialogClickListener(
    val target: Any,
    val id: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                (target as BaseUserInfoView).closeListener.close()
            }
            1 -> {
                val popup = target as TranslationPopup
                // The context is read from the popup's content view before the popup is dismissed
                // at the end of this branch.
                val context = popup.contentView.context
                val dialogFactory = AppContainer.getComponent().dialogFactory()
                val title = context.getString(R.string.translation_disclaimer_title)
                val message = context.getString(R.string.translation_disclaimer)
                dialogFactory.createInfoDialog(context, R.style.Theme_Pressreader_Info_Dialog_Alert, title, message).show()
                popup.dismiss()
            }
            2 -> {
                val searchFragment = target as SearchFragment
                searchFragment.popBackStack(0, null)
            }
            3 -> {
                val hubFragment = target as HubFragment
                val url = hubFragment.config.subscription.url
                // Without an external address the profile screen opens inside the child router
                if (url.length == 0) {
                    // Clearing runs before navigate, so the profile is pushed onto an emptied
                    // child history.
                    hubFragment.childRouterFragment.clearHistory()
                    val service = hubFragment.currentService()
                    val serviceId = service?.id
                    val embedded = hubFragment.isEmbedded
                    // A missing current service gives a null service id; the second argument is
                    // the negated embedded flag and the third is the flag itself, so an embedded
                    // hub passes false, true.
                    val profileFragment = ProfileFragment.newInstance(serviceId, !embedded, embedded)
                    hubFragment.childRouterFragment.navigate(profileFragment)
                } else {
                    val pageController = hubFragment.pageController
                    val routerFragment = hubFragment.routerFragment
                    // When a subscription url is set, the page controller opens it with the router
                    // fragment's activity, which is null if there is no router fragment.
                    pageController.openUrl(routerFragment?.activity, url)
                }
            }
            else -> {
                val giftViewHolder = target as GiftViewHolder
                giftViewHolder.openGift()
            }
        }
    }

}
