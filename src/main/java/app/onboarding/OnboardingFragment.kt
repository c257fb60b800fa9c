/*
 * Builds a full-screen onboarding card with a logo, a title, intro text, a choose button and a
 * secondary button. The fragment finishes through its target controller when the user goes back or
 * when a navigation result arrives. The START_MODE argument selects the variant: the
 * upgrade/setting mode shows a resource-id title and skips onboarding-start tracking. The choose
 * button uses ClickHandler mode 0, which calls listener when set or opens the chooser with this
 * fragment as target. The chooser's result then returns through onNavigationResult.
 */
package app.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.cards.RecommendedCardBuilder
import app.common.FragmentClickListener
import app.di.AppContainer
import app.popup2.AlertUtilsKt
import app.popup2.NavigationCallback
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

class OnboardingFragment(arguments: Bundle?) : AlertUtilsKt(arguments), NavigationCallback {

    override fun onNavigationResult(fragment: AlertUtilsKt, requestCode: Int, result: Intent?): Boolean {
        // Only a value equal to RESULT_OK finishes the fragment. Any other value returns false, so
        // the result is reported as not handled.
        if (requestCode == Activity.RESULT_OK) {
            // The view is made invisible before finishing so it is not shown while it is being
            // dismissed.
            view?.alpha = 0f
            return finishWithResult(requestCode)
        }
        return false
    }

    fun finishWithResult(result: Int): Boolean {
        // The target controller's handled flag is what both callers receive.
        val handled = finishWithTargetController(result)
        if (result == Activity.RESULT_CANCELED) {
            activityAsBase
        }
        return handled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val context = requireContext()
        val cardBuilder = RecommendedCardBuilder(context).apply {
            // A missing START_MODE falls back to the ordinary intro mode.
            val mode =
                args.getString(START_MODE, INTRO_MODE)
            // Typed Any because one branch yields an Int resource id and the other an already
            // resolved String.
            val title: Any = if (mode == INTRO_MODE_SETTING) {
                R.string.onboarding_open_banner_title
            } else {
                context.resources.getString(R.string.onboarding_intro_title)
            }
            // The app name is substituted into the intro text's format placeholder.
            val text = String.format(
                context.resources.getString(R.string.onboarding_intro_text),
                context.resources.getString(R.string.app_name)
            )
            val color = ContextCompat.getColor(context, R.color.colorOnSecondary)
            // Sizes are given in dp and converted to pixels with truncation. For example, 20 at
            // density 2.75 gives 55 px.
            setLogo(
                R.drawable.onboarding_intro_image, (20 * ScreenUtils.density).toInt(), color
            )
            setTitle(title, 0, (12 * ScreenUtils.density).toInt(), color = color)
            setText(text, 0, (18 * ScreenUtils.density).toInt(), color)
            setButton(
                R.string.onboarding_intro_choose,
                0,
                (2 * ScreenUtils.density).toInt(),
                ClickHandler(
                    this@OnboardingFragment,
                    0
                ),
                buttonId = R.id.btn_onboarding_intro_choose
            )
            setSecondaryButton(FragmentClickListener(this@OnboardingFragment, 1), buttonId = R.id.btn_maybe_later)
            frame.apply {
                gravity = Gravity.CENTER_VERTICAL
                background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
                // Onboarding start is tracked only outside the setting mode, and only while an
                // activity is attached.
                if (mode != INTRO_MODE_SETTING) {
                    activity?.let {
                        AppContainer.getInstance().analytics.trackOnboardingStarted(
                            it
                        )
                    }
                }

                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }

        return cardBuilder.frame
    }

    /**
     * Back is always consumed and finishes the fragment as cancelled.
     */
    override fun handleBack(): Boolean {
        finishWithResult(Activity.RESULT_CANCELED)
        return true
    }

    /**
     * When set, the choose button delegates to this instead of opening the chooser.
     */
    var listener: ChooseListener? = null

    interface ChooseListener {
        fun onChoose()
    }

    companion object {

        const val START_MODE = "MODE_KEY"
        const val INTRO_MODE_SETTING = "MODE_UPGRADE"
        /**
         * Private default used when no mode argument is given.
         */
        private const val INTRO_MODE = "MODE_INTRO"
    }
}
