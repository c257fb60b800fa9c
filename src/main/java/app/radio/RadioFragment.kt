/*
 * Shows the playback screen for spoken articles and sends every button press to RadioViewModel as
 * a RadioAction. During view binding it adds a page preview, wires the controls, and starts
 * collectors that copy the view model's rate, loading, image and playback flows into the views
 * while the view is STARTED. Two LiveData events send actions back into handleAction and
 * dispatchViewAction. onActivityResult runs the text-to-speech check and install loop: a passing
 * check dispatches Load, and a failing one offers to install voice data again.
 */
package app.radio

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseBindingFragment
import app.di.RadioComponent
import app.ui2.OrderHelper
import app.util.LayoutInflaterUtil
import app.util.TextUtils
import app.util.WindowInsetsHelper
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.radio.databinding.FragmentRadioBinding
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview
import kotlinx.coroutines.launch

class RadioFragment : BaseBindingFragment<FragmentRadioBinding>() {

    /**
     * Released in onDestroy. Nothing in this class assigns it, so it stays null unless set from
     * outside.
     */
    var playbackController: OrderHelper? = null
    /**
     * The viewModels delegate is lazy and reads viewModelProvider on first access, so viewModel
     * must not be touched before onAttach has set the factory.
     */
    val viewModel: RadioViewModel by viewModels { viewModelProvider }
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Stays null if the fragment has no activity during binding, which is why every caller uses a
     * safe call.
     */
    var radioPagePreview: RadioPagePreview? = null
    var articlePreviewImage: ImageView? = null

    /**
     * Dispatches SetIssue first and Init last, so the issue is already in the view model when Init
     * arrives with the fragment and its args.
     */
    override fun FragmentRadioBinding.bindView() {
        val issueCid = args.getString("issue_cid")
        val issueDate = args.getString("issue_date")

        WindowInsetsHelper.applyInsets(root)

        // Both extras are needed for SetIssue. When issue_cid is missing, the home feed preview
        // variant is built instead of the per-issue one.
        if (issueCid != null && issueDate != null)
            dispatchViewAction(RadioViewAction.SetIssue(issueCid, issueDate))

        activity?.let {
            val radioPagePreview = if (issueCid == null) HomeFeedRadioPagePreview(it)
            else RadioPagePreview(it)
            this@RadioFragment.radioPagePreview = radioPagePreview

            radioPagePreview.layoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (articlePreviewSwitcher.parent as? ViewGroup)?.addView(radioPagePreview, 0)
        }

        articlePreviewImage = root.findViewById(R.id.article_preview_image)


        LayoutInflaterUtil.prepareToolbar(radioToolbar)
        LayoutInflaterUtil.prepareProgress(playbackControlStatus)

        binding.playbackControlPlay.setOnClickListener {
            handleAction(RadioAction.PlayPause)
        }

        binding.radioToolbarClose.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.playbackControlSpeed.setOnClickListener {
            handleAction(RadioAction.ChangeSpeed)
        }

        binding.playbackControlSkip15.setOnClickListener {
            handleAction(RadioAction.Seek(+15))
        }

        binding.playbackControlRewind15.setOnClickListener {
            handleAction(RadioAction.Seek(-15))
        }

        binding.playbackControlPrev.setOnClickListener {
            handleAction(RadioAction.Replay)
        }

        binding.playbackControlNext.setOnClickListener {
            handleAction(RadioAction.Stop)
        }

        binding.radioToolbarToc.setOnClickListener {
            handleAction(RadioAction.ShowToc)
        }

        // Seek bar changes are handled by a separate callback that holds a reference to this
        // fragment.
        binding.radioPlaybackProgress.setOnSeekBarChangeListener(InfoDialogCallback(this@RadioFragment))
        // Consume touches so they don't reach the views underneath
        binding.root.setOnTouchListener { _, _ -> true }

        // repeatOnLifecycle cancels the collection when the view drops below STARTED and restarts
        // it each time it returns there, so stopped views are never updated.
        val rateOwner = viewLifecycleOwner
        rateOwner.lifecycleScope.launch {
            rateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The playback rate value is used as the drawable level, so the speed icon's
                // level-list picks the matching image.
                viewModel.playbackRate.collect { binding.playbackControlSpeed.setImageLevel(it) }
            }
        }

        val loadingOwner = viewLifecycleOwner
        loadingOwner.lifecycleScope.launch {
            loadingOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isLoading.collect {
                    // The progress indicator and the play button are always opposite, so exactly
                    // one of them is visible.
                    binding.playbackControlStatus.isVisible = it
                    binding.playbackControlPlay.isVisible = !it
                }
            }
        }

        val imageOwner = viewLifecycleOwner
        imageOwner.lifecycleScope.launch {
            imageOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null URL becomes a null URI, which clears the preview image.
                viewModel.articleImage.collect { articlePreviewImage?.setImageURI(it?.toUri()) }
            }
        }

        // These observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed rather than with the fragment.
        viewModel.actionEvent.observe(viewLifecycleOwner) {
            handleAction(it)
        }

        viewModel.viewActionEvent.observe(viewLifecycleOwner) {
            dispatchViewAction(it)
        }

        collectPlayback()

        dispatchViewAction(RadioViewAction.Init(this@RadioFragment, args))
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Must run before viewModel is first read, which happens later in bindView.
        viewModelProvider = RadioComponent.component.viewModelProviderFactory()
    }


    override fun onDestroy() {
        super.onDestroy()

        // The controller is released before Stop is dispatched to the view model.
        playbackController?.release()
        dispatchViewAction(RadioViewAction.Stop)
    }

    /**
     * Request codes chain into each other. INSTALL launches the engine data check, CHECK either
     * loads or offers install again, and ENABLE goes straight to loading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_ACTIVITY_ENABLE_TTS -> {
                dispatchTtsCheck()
            }
            REQUEST_CODE_ACTIVITY_INSTALL_TTS -> {
                try {
                    // If no activity handles the check intent, the failure is only logged and the
                    // flow ends here.
                    startActivityForResult(Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), REQUEST_CODE_ACTIVITY_CHECK_TTS)
                } catch (th: Throwable) {
                    TextUtils.error(th)
                }
            }
            REQUEST_CODE_ACTIVITY_CHECK_TTS -> {
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    dispatchTtsCheck()
                } else {
                    // The dialog's message is the not-installed text. OK restarts the install
                    // request, Cancel does nothing, and the neutral button gets no label or
                    // listener.
                    showConfirmDialog(
                        getString(R.string.tts_not_installed), getString(R.string.btn_ok), null,
                        { requestTtsInstall(REQUEST_CODE_ACTIVITY_INSTALL_TTS) },
                        { }, null
                    )
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRadioBinding {
        return FragmentRadioBinding::inflate
    }

    fun handleAction(action: RadioAction) {
        viewModel.handleAction(action)
    }

    companion object {
        /**
         * These values separate the three activity results in onActivityResult and must stay
         * distinct.
         */
        const val REQUEST_CODE_ACTIVITY_ENABLE_TTS = 10000
        const val REQUEST_CODE_ACTIVITY_INSTALL_TTS = 10001
        const val REQUEST_CODE_ACTIVITY_CHECK_TTS = 10002
    }

    fun dispatchViewAction(action: RadioViewAction) {
        viewModel.dispatchViewAction(action)
    }

    fun dispatchTtsCheck() {
        dispatchViewAction(RadioViewAction.Load())
    }

    /**
     * The title parameter is used as the dialog message. The negative button always reads
     * btn_cancel, while the cancel parameter labels the neutral button. setCancelable(false) means
     * back presses and outside touches do not close the dialog.
     */
    fun showConfirmDialog(
        title: String,
        ok: String, cancel: String?,
        buttonOkListener: Runnable,
        buttonCancelListener: Runnable,
        onDismissListener: Runnable?
    ) {
        // Nothing is shown once the host is finishing.
        if (isFinishing) return

        AlertDialog.Builder(requireActivity()).setTitle(null)
            .setMessage(title)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.btn_cancel)) { _, _ -> buttonCancelListener.run() }
            .setPositiveButton(ok) { _, _ -> buttonOkListener.run() }
            .setNeutralButton(cancel) { _, _ -> onDismissListener?.run() }
            .show()
    }

    /**
     * Builds minutes:seconds with the seconds padded to two digits, for example 125 gives "2:05"
     * and 605 gives "10:05". Minutes are not padded or wrapped into hours.
     */
    fun formatTime(second: Int): String {
        val sec = second
        var min = sec / 60
        val it = sec % 60
        if (it < 10) {
            return "$min:0$it"
        }
        return "$min:$it"
    }

    fun requestTtsInstall(requestCode: Int) {
        val intent = Intent()
        intent.action = "android.speech.tts.engine.INSTALL_TTS_DATA"
        try {
            // Playback is toggled with PlayPause before the installer is launched.
            handleAction(RadioAction.PlayPause)
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            TextUtils.tag("RadioFragment")
            TextUtils.error(e)
            AlertDialog.Builder(requireActivity()).setTitle(R.string.error_dialog_title)
                .setCancelable(false)
                .setMessage(R.string.error_tts_not_supported)
                .setNegativeButton(getString(R.string.btn_cancel)) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * Shows the playback: the seek bar and the preview follow the progress and the duration, the
     * play button the playing state; a playback error asks for the voice data to be installed.
     * The events are conflated, so each one is shown from the view model's current values.
     */
    fun collectPlayback() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.playbackEventFlow.collect {
                        // The maximum is reset from durationSeconds on every playback event, so a
                        // new article's length replaces the previous one.
                        binding.radioPlaybackProgress.max = viewModel.durationSeconds
                        binding.playbackControlPlay.setImageResource(
                            if (viewModel.playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
                        )
                    }
                }
                launch {
                    // Each event carries seconds read and seconds left. For example, read 65 and
                    // left 120 set the bar to 65 and show "1:05 / -2:00" under the current
                    // article's title.
                    viewModel.progressEventFlow.collect { (read, left) ->
                        binding.radioPlaybackProgress.progress = read
                        radioPagePreview?.show(viewModel.currentArticle?.title, formatTime(read) + " / -" + formatTime(left))
                    }
                }
                launch {
                    viewModel.uiEventFlow.collect {
                        // Only PlaybackError is acted on. The refresh is posted to the root view,
                        // so it runs on a later pass of the main thread rather than inside the
                        // collector.
                        if (it is RadioUiEvent.PlaybackError) binding.root.post(DelayedRefresh(this@RadioFragment))
                    }
                }
            }
        }
    }
}
