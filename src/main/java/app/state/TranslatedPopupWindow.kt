/*
 * Shows a focusable popup describing a translation: the language the text was translated into, an
 * auto-translate switch for the source-target pair, and a disclaimer. The constructor inflates the
 * layout and clamps its size to the display. bindTranslation must run before showAtBadge so that
 * the texts, switch state and click handlers are set. The switch starts checked only when the pair
 * is already saved and auto-translation is allowed for the type. Changes are handed to
 * AutoTranslateCheckedListener along with the caller's TranslatedPopupListener.
 */
package app.state

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import analytics.AnalyticsTracker2
import app.core.PageLoader
import app.di.AppContainer
import app.listeners.DialogClickListener
import app.text.TextFormatter
import app.views.LayoutInflaterUtil
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView

class TranslatedPopupWindow(context: Context) : PopupWindow(context) {
    val translatedIntoContainer: View
    val autoTranslateContainer: View
    val translatedIntoLanguageText: AppCompatTextView
    val autoTranslateSwitch: SwitchCompat
    val autoTranslateFromToText: AppCompatTextView
    val disclaimerTextView: View

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.popup_translated, null)
        contentView = view
        // Each dimension is capped at the display size. For example, a 400 pixel width on a 360
        // pixel wide display becomes 360.
        val displaySize = ScreenUtils.getDisplaySize(context)
        val width:Int = context.getResources().getDimension(R.dimen.translated_popup_width).toInt()
        val newWidth = if (width > displaySize.x) {
            displaySize.x
        } else {
            width
        }
        setWidth(newWidth)
        val height:Int = context.getResources().getDimension(R.dimen.translated_popup_height).toInt()
        val newHeight = if (height > displaySize.y) {
            displaySize.y
        } else {
            height
        }
        setHeight(newHeight)
        // Focusable popups take input focus, so key events such as back go to the popup.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        translatedIntoContainer = view.findViewById(R.id.translated_into_container)
        translatedIntoLanguageText = view.findViewById(R.id.translated_into_language_text_view)
        autoTranslateContainer = view.findViewById(R.id.auto_translate_container)
        autoTranslateFromToText = view.findViewById(R.id.auto_translate_from_to_text_view)
        autoTranslateSwitch =  view.findViewById(R.id.auto_translate_switch)
        disclaimerTextView =  view.findViewById(R.id.disclaimer_text_view)
    }

    fun bindTranslation(
        source: PageLoader.PageSource,
        translation: PageLoader.PageSource?,
        type: TextViewType,
        flowType: AnalyticsTracker2.FlowType,
        shouldOfferAutoTranslation: Boolean,
        listener: TranslatedPopupListener
    ) {
        val autoTranslationManager = AppContainer.instance.appComponentProvider.autoTranslationManager
        // The auto-translate row appears only when at least one view type has auto-translation on
        // and the caller allows an offer.
        autoTranslateContainer.visibility = if (autoTranslationManager.isAutoTranslationEnabled() && shouldOfferAutoTranslation) View.VISIBLE else View.GONE
        translatedIntoLanguageText.setText(translation?.displayName)
        autoTranslateFromToText.setText(
            TextFormatter.format(contentView.context, 
                contentView.context
                .getString(R.string.translated_popup_auto_translate_from_to, source.displayName, translation?.displayName), R.color.colorOnSecondary)
        )
        var isChecked = false
        // The loop stops at the first saved pair whose source and target codes both match this
        // popup's languages.
        if (autoTranslationManager.autoTranslationInSettings && autoTranslationManager.autoTranslationEnabled[type] == true) {
            val settings = autoTranslationManager.userSettings.autoTranslationLanguagePair
            val iterator = settings.iterator()
            while (true) {
                if (iterator.hasNext()) {
                    val languagePair = iterator.next()
                    if (languagePair.source == source.name2ISO && languagePair.target == translation?.name2ISO) {
                        isChecked = true
                        break
                    }
                } else {
                    break
                }
            }
        }
        autoTranslateSwitch.isChecked = isChecked
        translatedIntoContainer.setOnClickListener(PopupClickListener(listener, this, 0))
        // Without a translation there is no target to save, so the switch is disabled and gets no
        // listener.
        if (translation != null) {
            autoTranslateSwitch.setOnCheckedChangeListener(AutoTranslateCheckedListener(
                this,
                source,
                translation,
                type,
                flowType,
                listener
            ))
        } else {
            LayoutInflaterUtil.disable(autoTranslateSwitch)
        }
        disclaimerTextView.setOnClickListener(DialogClickListener(this, 1))
    }

    fun showAtBadge(translationBadgeView: TranslationBadgeView) {
        translationBadgeView.getLocationOnScreen(IntArray(2))
        // The popup is placed relative to the badge's window with a vertical offset of 144 times
        // the screen density, which is 288 pixels at density 2.
        showAtLocation(translationBadgeView, 0x51, 0, (144f * ScreenUtils.density).toInt())
    }

    /**
     * Callbacks from the popup. onDismissRequested runs when the translated-into row is tapped,
     * just before the popup dismisses itself.
     */
    interface TranslatedPopupListener {
        fun onAutoTranslateChanged()

        fun onDismissRequested()
    }
}
