/*
 * Handles two unrelated clicks, chosen by disc. With 0, it opens a translation popup for the
 * fragment's current article at the translation badge. With any other value, it asks for fine
 * location permission and logs a promo-card proceed event. Owner and argument are cast to
 * different types in each branch, so a pairing that doesn't match throws ClassCastException.
 */
package app.flow.text

import analytics.AnalyticsTracker2
import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.publications.ui.PublicationsFragment
import app.state.TextViewType
import app.state.TranslatedPopupWindow
import com.evsanor.kwongwah.android.R
import common.AppComponentProvider
import loader.PageLoader
import permissions.PermissionRequester

class DispatchClickListener(val owner: Any, val argument: Any, val disc: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (disc) {
            0 -> {
                // The fragment@ label is needed because inside with(argument) this is the page
                // source, so this@fragment is how the fragment's context and fields are reached.
                with(owner as ArticleFlowTextViewFragment) fragment@{
                    with(argument as PageLoader.PageSource) {
                        // The popup is built from the fragment context wrapped in the app theme
                        // style, so its views inflate under that theme.
                        val popup = TranslatedPopupWindow(
                            ContextThemeWrapper(this@fragment.context, R.style.Theme_Pressreader)
                        )
                        popup.bindTranslation(
                            articleFlowModel.currentArticle(),
                            this,
                            TextViewType.TEXT_VIEW,
                            AnalyticsTracker2.FlowType.DOWNLOADED_ISSUE,
                            true,
                            ArticleFlowTextViewFragment.TranslationCallback(this@fragment)
                        )
                        // Showing comes after binding, so the popup already holds the article,
                        // source and callback when it appears at the badge.
                        popup.showAtBadge(translationBadgeView)
                    }
                }
            }

            else -> {
                with(owner as ViewGroup) parent@{
                    with(argument as PublicationsFragment) {
                        // The permission request is skipped when no activity is found for the
                        // owner view's context, but the analytics event below is logged either
                        // way.
                        val activity = AppComponentProvider.instance.findActivity(this@parent.context)
                        if (activity != null) {
                            PermissionRequester.request(
                                activity,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        }
                        analyticsTracker.logPromoCardAction(
                            AnalyticsTracker2.PromoCard.HotSpotServices,
                            AnalyticsTracker2.CardAction.Proceed,
                            AnalyticsTracker2.HomeTab.Publications
                        )
                    }
                }
            }
        }
    }

}
