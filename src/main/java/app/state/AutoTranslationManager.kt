/*
 * Decides when text of each view type is auto-translated and manages the user's saved
 * source-to-target language pairs. Per-type switches live in memory, while the global flags and
 * the pair list come from userSettings. Lookups pick the first pair whose source matches. Adding a
 * pair first removes any pair with the same source, then re-saves the whole set as strings.
 */
package app.state

import analytics.AnalyticsTracker
import app.catalog.CatalogItemParser
import config.AppConfiguration
import config.Settings
import pages.PageLoader
import java.util.Locale

class AutoTranslationManager(
        val appConfiguration: AppConfiguration,
        val userSettings: Settings,
        val analyticsService: AnalyticsTracker) {

    /**
     * Both types start off. A type missing from the map counts as enabled in
     * getAutoTranslationLanguage, which tests != false, but as disabled in
     * shouldOfferAutoTranslation, which tests == true.
     */
    val autoTranslationEnabled: LinkedHashMap<TextViewType, Boolean> = linkedMapOf(
            TextViewType.ARTICLE_DETAILS to false,
            TextViewType.TEXT_VIEW to false
    )

    /** The per-type switches under the name ArticleStateController writes them by. */
    val enabledByType: LinkedHashMap<TextViewType, Boolean>
        get() = autoTranslationEnabled

    fun getAutoTranslationLanguage(original: String?, type: TextViewType): PageLoader.PageSource? {
        val translation = original?.let {
            // Null or empty input, the global setting being off or the type being switched off all
            // yield null. Otherwise a pair with source "en" and target "fr" gives a page source
            // for "fr", named by its Locale display name.
            if (it.isNotEmpty() && autoTranslationInSettings && autoTranslationEnabled[type] != false) {
                userSettings.autoTranslationLanguagePair.find { languagePair ->
                    languagePair.source == it
                }?.let {
                    PageLoader.PageSource(it.target, Locale(it.target).displayName, emptyArray())
                }
            } else {
                null
            }
        }
        return translation
    }

    val autoTranslationInSettings: Boolean
        get() = userSettings.preferences.getBoolean("auto_translation_in_settings", true)

    fun isAutoTranslationEnabled(): Boolean = autoTranslationEnabled.values.any { it }

    fun shouldOfferAutoTranslation(
        original: PageLoader.PageSource?,
        translation: PageLoader.PageSource?,
        type: TextViewType
    ): Boolean = original?.let {
        // An offer needs a different translation and no saved pair already covering this source
        // and target. It also needs the global setting on, the can_offer flag on and the type
        // explicitly enabled.
        if (original == translation) {
            false
        } else {
            userSettings.autoTranslationLanguagePair.find { languagePair ->
                languagePair.source == it.name2ISO && languagePair.target == (translation?.name2ISO)
            } == null && (autoTranslationInSettings && userSettings.preferences.getBoolean("can_offer_auto_translation", true) && autoTranslationEnabled[type] == true)
        }
    } ?: false

    fun setAutoTranslationEnabled(enabled: Boolean) {
        analyticsService.logNotificationsChanged(enabled)
        CatalogItemParser.putBooleanPref(userSettings.preferences, "can_offer_auto_translation", enabled)
    }

    fun canAddAutoTranslationLanguagePair(original: PageLoader.PageSource): Boolean =
            userSettings.autoTranslationLanguagePair.size < appConfiguration.limits.maxPairs && userSettings.autoTranslationLanguagePair.find { languagePair ->
                languagePair.source == original.name2ISO
            } == null

    fun addAutoTranslationLanguagePair(original: PageLoader.PageSource, translation: PageLoader.PageSource) {
        userSettings.autoTranslationLanguagePair.forEach { languagePair ->
            if (languagePair.source == original.name2ISO) {
                userSettings.removeAutoTranslationPair(languagePair)
            }
        }
        // Adding a pair turns the global setting back on, even when the pair is not saved
        // afterwards.
        userSettings.preferences.edit().putBoolean("auto_translation_in_settings", true).apply()
        val validPair = LanguagePair(original.name2ISO, translation.name2ISO)
        val languagePairs = userSettings.autoTranslationLanguagePair
        if (languagePairs.size <= appConfiguration.limits.maxPairs) {
            languagePairs.add(validPair)
            val strings: MutableSet<String> = HashSet()
            languagePairs.forEach { languagePair -> strings.add(languagePair.toString()) }
            userSettings.preferences.edit().putStringSet("auto_translation_pairs", strings).apply()
        }
    }
}
