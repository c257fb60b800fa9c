/*
 * Dispatches a view click to one of four actions chosen by the id fixed at construction, casting
 * the stored target to the type that action needs. Id 0 submits a user-info form, 1 serves the
 * hot-spot floating button, 2 steps a search fragment's navigation, and any other id opens a gift.
 * Each branch casts without checking, so pairing an id with a target of another type throws
 * ClassCastException when the view is clicked.
 */
package app.listeners

import android.view.View
import app.article.layout.GiftViewHolder
import app.di.AppContainer
import app.hotzone.HotZonePopupHost
import common.AppComponentProvider
import app.search.SearchFragment
import app.ui.BaseActivity
import app.util.PermissionUtils
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton
import timber.log.Timber

/**
 * Click listener shared by several views: [id] selects the action, [target] is the object it acts on.
 */
class ClickActionListener(
    val target: Any,
    val id: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val baseUserInfoView = target as BaseUserInfoView
                baseUserInfoView.submit()
            }
            1 -> {
                val hotSpotFloatingButton = target as HotSpotFloatingButton
                val logger = Timber.Forest
                // Timber's one-time tag applies only to the next log call, so it must stay
                // directly before the debug line.
                logger.tag("HotSpotFloatingButton")
                logger.d("show popup")
                // The button's context must resolve to a BaseActivity, which then serves both for
                // the permission check and as the possible popup host.
                val activity = AppComponentProvider.getActivity(hotSpotFloatingButton.context) as BaseActivity
                val hasLocationPermission =
                    PermissionUtils.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")
                val hotZoneManager = AppContainer.getComponent().hotZoneManager()
                // Without location access the hot zone state must be resolved first
                if (hotZoneManager.state.status == 5 && !hasLocationPermission) {
                    // In this branch only the location request runs, so the popup is not shown on
                    // the same click.
                    hotZoneManager.requestLocation(activity, null)
                } else if (activity is HotZonePopupHost) {
                    activity.showHotZonePopup()
                }
            }
            2 -> {
                val searchFragment = target as SearchFragment
                searchFragment.navigate(if (searchFragment.isReversed) -1 else 1)
            }
            else -> {
                val giftViewHolder = target as GiftViewHolder
                giftViewHolder.openGift()
            }
        }
    }

}
