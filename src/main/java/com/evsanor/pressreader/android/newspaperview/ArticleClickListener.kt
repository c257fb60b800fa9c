/*
 * Routes a click to one of four actions, chosen by the integer func, on an untyped target
 * instance. Value 0 posts a text-view toolbar action. Value 1 notifies a payment cell binder's
 * listener. Value 2 opens a translation popup on an article. Any other value asks a router host to
 * handle back. The instance must have the type that its func branch casts to, or the click throws
 * ClassCastException.
 */
package com.evsanor.pressreader.android.newspaperview

import analytics.AnalyticsTracker2
import android.view.View
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleTranslationListener
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import java.util.Locale
import languages.LanguageCatalog
import navigation.RouterHost
import app.paymentoptions.ui.PaymentOptionsCellBinder
import app.state.TextViewType
import theme.ThemedContext
import toolbar.ToolbarEvent.ToolbarButton
import app.articledetails.ArticleViewType
import app.state.TranslatedPopupWindow

class ArticleClickListener(val instance: Any, val func: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (func) {
            0 -> (instance as PageViewToolbar).postActionWithView(ToolbarButton.TextView, null)
            // A null listener makes this click do nothing.
            1 -> (instance as PaymentOptionsCellBinder).listener?.onItemClicked()
            2 -> {
                val articleView = instance as ArticleDetailsView
                val badge = articleView.translationBadge
                // When translation is disabled in the app configuration, tapping the badge does
                // nothing.
                if (articleView.appConfiguration.translation.isEnabled) {
                    val themedContext = ThemedContext(articleView.context, R.style.Theme_Pressreader_Base_DayNight)
                    val popup = TranslatedPopupWindow(themedContext)
                    // The article's language code is used as the code and, through Locale, as the
                    // name shown in the default locale; for example "fr" shows as "French" on an
                    // English device.
                    val language = LanguageCatalog.Language(
                        articleView.article.language,
                        Locale(articleView.article.language).displayName,
                        null
                    )
                    // Auto-translated badge or text view mode
                    val autoTranslated = badge.mode == TranslationBadgeView.Mode.AUTO_TRANSLATION
                            || articleView.viewType == TextViewType.TextView
                    popup.setup(
                        language,
                        articleView.availableLanguages,
                        ArticleViewType.ARTICLE_DETAILS,
                        AnalyticsTracker2.ContentType.DOWNLOADED_ARTICLE,
                        autoTranslated,
                        ArticleTranslationListener(articleView)
                    )
                    // The popup is anchored on the same badge whose mode was read above.
                    popup.showAt(badge)
                }
            }
            else -> (instance as RouterHost).routerFragment?.handleBack()
        }
    }
}
