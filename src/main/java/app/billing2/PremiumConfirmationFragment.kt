/*
 * Shows the confirmation screen after a premium or issue purchase and lets the user open the
 * bought issue. The fragment copies its arguments into PremiumConfirmationViewModel, picks the
 * texts and image by a type argument, and wires both buttons to NewspaperOpenHelper. The view
 * model factory must be assigned in onCreate before viewModel is first read, which happens in
 * onViewCreated.
 */
package app.billing2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import app.bookstore.NewspaperOpenHelper
import app.di.ComponentImpl
import app.di.RemoteConfigProvider
import app.extensions.getPublicationSchedule
import app.listeners2.BaseReaderActivity
import app.popup2.BaseBindingFragment
import app.thumbnails.ThumbnailRequest
import app.thumbnails.ThumbnailSize

import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

class PremiumConfirmationFragment : BaseBindingFragment<PremiumConfirmationBinding>() {

    /**
     * Assigned only when a cached provider exists; the viewModels delegate reads it lazily on the
     * first access to viewModel.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    val viewModel by viewModels<PremiumConfirmationViewModel> { viewModelProvider }

    /**
     * The binding is built by PremiumConfirmationInflater.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PremiumConfirmationBinding = PremiumConfirmationInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cached provider is assumed to be a ComponentImpl; any other type throws here.
        RemoteConfigProvider.cachedProvider?.let {
            viewModelProvider = (it as ComponentImpl).viewModelFactoryProvider.get()
        }
    }

    override fun PremiumConfirmationBinding.onViewCreated() {
        val info = arguments?.getParcelable<NewspaperInfo>("NEWSPAPER_INFO")
        val scheduleDate = arguments?.getPublicationSchedule("ISSUE_SCHEDULE_KEY")
        // A missing flag means downloading is skipped, while a missing warning flag means no
        // warning.
        val skipDownload = arguments?.getBoolean("SKIP_DOWNLOAD", true) ?: true
        val isCancelationWarningShown = arguments?.getBoolean("SHOW_CANCELATION_WARNING", false) ?: false

        // Stored on the view model, where canOpenIssue and the click handlers read them later.
        viewModel.newspaperInfo = info
        viewModel.issueSchedule = scheduleDate
        viewModel.skipDownload = skipDownload
        viewModel.showCancelationWarning = isCancelationWarningShown

        // Type 0 is premium, 1 an issue subscription and 2 a single issue; a missing key reads as
        // 0, but null arguments match no branch and the layout's texts stay as they are.
        when (arguments?.getInt("PremiumConfirmationFragmentType", 0)) {
            0 -> {
                with(requireBinding()) {
                    ivOrder.setImageResource(R.drawable.premium_confirmation_logo)
                    ivOrder.setColorFilter(ContextCompat.getColor(requireContext(), R.color.premium_confirmation_logo_color_filter))
                    // Sizes are in dp, so at density 2.0 the logo becomes 252 by 298 pixels.
                    ivOrder.layoutParams.width = (126 * ScreenUtils.density).toInt()
                    ivOrder.layoutParams.height = (149 * ScreenUtils.density).toInt()
                    tvTitle.setText(R.string.premium_confirmation_premium)
                    tvSubtitle.setText(R.string.premium_confirmation_premium_subtitle)

                    if (viewModel.showCancelationWarning) {
                        tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
                    }
                }
            }
            1 -> {
                showCardImage()
                with(requireBinding()) {
                    tvTitle.setText(R.string.premium_confirmation_issue_subscription)
                    // The subtitle is only replaced when a schedule was passed.
                    viewModel.issueSchedule?.also {
                        tvSubtitle.text =
                            getString(
                                R.string.premium_confirmation_subscribing_subtitle_format,
                                it.toString(requireContext())
                            )
                    }

                    if (viewModel.showCancelationWarning) {
                        tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
                    }
                }
            }
            2 -> {
                showCardImage()
                with(requireBinding()) {
                    tvTitle.setText(R.string.premium_confirmation_single_issue)
                }
            }
        }

        requireBinding().apply {
            // When the issue cannot be opened, the button reads Continue and Not now is hidden but
            // keeps its space.
            val isMainActionMode = !viewModel.canOpenIssue()
            btnAction.setText(if (isMainActionMode) R.string.premium_confirmation_continue else R.string.menu_issue_open)
            tvNotNowButton.isInvisible = isMainActionMode

            // canOpenIssue is read again at click time; the host activity must be a
            // BaseReaderActivity or the cast throws.
            btnAction.setOnClickListener { openIssue(requireContext() as BaseReaderActivity, !viewModel.canOpenIssue()) }
            tvNotNowButton.setOnClickListener { openIssue(requireContext() as BaseReaderActivity, false) }
        }
    }

    /**
     * Nothing loads when the issue cannot be opened; otherwise a fresh NewspaperInfo is built from
     * the cid and date, and a 164 dp wide thumbnail goes into CardImageTarget.
     */
    fun showCardImage() {
        if (viewModel.canOpenIssue()) {
            val issue = viewModel.newspaperInfo
            val paperInfo = NewspaperInfo.fromCidAndDate(issue?.cid, issue?.date)
            val binding = requireBinding()
            val request = ThumbnailRequest(paperInfo)
            request.size = ThumbnailSize.ofWidth((164 * ScreenUtils.density).toInt())
            request.fadeIn = false
            request.load(binding.cvImageContainer).into(CardImageTarget(binding))
        }
    }

    fun openIssue(activity: BaseReaderActivity, addFutureRenews: Boolean) {
        // With no newspaper info nothing opens; supplements default to off when the argument is
        // missing.
        viewModel.newspaperInfo?.also {
            NewspaperOpenHelper.openNewspaper(
                activity,
                it,
                arguments?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false,
                addFutureRenews
            )
        }
    }

    /** The same as [openIssue]; does nothing without an activity. */
    fun proceed(activity: BaseReaderActivity?, addFutureRenews: Boolean) {
        // isCompleted is set after the open call, even when no newspaper info was present.
        activity?.let {
            openIssue(it, addFutureRenews)
            viewModel.isCompleted = true
        }
    }

    companion object
}
