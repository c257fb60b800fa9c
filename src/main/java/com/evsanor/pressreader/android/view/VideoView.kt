/*
 * Plays a video or audio-only stream in the platform VideoView and drives its own play,
 * full-screen and seek controls. The constructor inflates the layout, caches the child views and
 * tints the seek bar, so the views exist before play is called. play sets the path and starts
 * playback, switches to the audio-only layout when asked, and defers wiring the controls until the
 * player reports it is prepared. The prepared callback also starts a one-second progress loop that
 * release cancels, and it records a "firstStart" media event.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.RectF
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.di.AppContainer
import app.factories.ClickListener
import app.factories.FullScreenClickListener
import app.listeners2.RichMediaVideoData
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import handlers.ViewClickListener
import video.CompletionListener
import video.PlayClickListener
import video.TouchListener
import article.media.PlaybackEvent

@SuppressLint("ViewConstructor")
internal class VideoView(context: Context, forceFullScreen: Boolean, audioOnly: Boolean, listener: BaseVideoView.OnCancelListener, private val analyticsData: RichMediaVideoData) : BaseVideoView(context) {
    private val analyticsTracker = AppContainer.getInstance().sessionCache
    private var videoView: android.widget.VideoView? = null
    private var controlPanel: LinearLayout? = null
    private var progressText: TextView? = null
    private var progressSeekBar: SeekBar? = null
    private var playButton: ImageView? = null
    private var fullScreenButton: ImageView? = null
    private var floatPlayButton: ImageView? = null
    /**
     * Reads the position in milliseconds and renders it as m:ss, e.g. 125000 ms gives 125000/60000
     * = 2 minutes and 125000/1000 % 60 = 5 seconds, shown as "2:05". It re-posts itself every 1000
     * ms on the seek bar's handler, so it runs until removeCallbacks is called.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val currentPosition = videoView!!.currentPosition
            progressText!!.text = String.format("%s", String.format("%d:%02d", currentPosition / 60000, currentPosition / 1000 % 60))
            progressSeekBar!!.progress = videoView!!.currentPosition
            progressSeekBar!!.postDelayed(this, 1000)
        }
    }
    private var audioLogo: ImageView? = null
    private var loadingIndicator: View? = null
    private val audioOnly: Boolean
    private val pendingTouchListener: ViewClickListener

    /**
     * Counts as full screen when forced at construction or when mFullScreen is set.
     */
    override fun isFullScreen(): Boolean {
        return mForceFullScreen || mFullScreen
    }

    override fun play(videoUrl: String) {
        videoView!!.setVideoPath(videoUrl)
        videoView!!.requestFocus()
        videoView!!.start()
        floatPlayButton!!.visibility = GONE
        playButton!!.setImageResource(android.R.drawable.ic_media_pause)
        // Audio-only shows the control panel, the loading indicator and the logo, and hides the
        // play and full-screen buttons until the player is prepared.
        if (audioOnly) {
            controlPanel!!.visibility = VISIBLE
            loadingIndicator!!.visibility = VISIBLE
            playButton!!.visibility = GONE
            fullScreenButton!!.visibility = GONE
            audioLogo!!.visibility = VISIBLE
            // Without forced full screen, the video surface stays in the layout but is drawn fully
            // transparent.
            if (!mForceFullScreen) {
                videoView!!.alpha = 0f
            }
        }
        // The controls are wired only here because their listeners need the prepared MediaPlayer
        // instance.
        videoView!!.setOnPreparedListener(MediaPlayer.OnPreparedListener { mediaPlayer ->
            val start = {
                playButton!!.setImageResource(android.R.drawable.ic_media_pause)
                videoView!!.start()
                floatPlayButton!!.visibility = GONE
            }
            loadingIndicator!!.visibility = GONE
            // Restores the play button that the audio-only branch hid.
            playButton!!.visibility = VISIBLE
            setOnTouchListener(TouchListener(this))
            // The maximum is the duration in milliseconds, so currentPosition values can be used
            // as progress directly.
            progressSeekBar!!.max = mediaPlayer.duration
            // Removing before posting leaves a single progress loop if this callback runs more
            // than once.
            progressSeekBar!!.removeCallbacks(progressUpdater)
            progressSeekBar!!.postDelayed(progressUpdater, 1000)
            // The play button and the floating button share the start lambda, so both resume
            // playback the same way.
            playButton!!.setOnClickListener(PlayClickListener(mediaPlayer, this, start))
            floatPlayButton!!.setOnClickListener(ClickListener(start))
            fullScreenButton!!.setOnClickListener(FullScreenClickListener(this))
            progressSeekBar!!.setOnSeekBarChangeListener(SeekChangeListener(mediaPlayer))
            mediaPlayer.setOnCompletionListener(CompletionListener(this))

            analyticsTracker.trackMediaEvent(
                if (audioOnly) PlaybackEvent.MediaType.audio else PlaybackEvent.MediaType.video,
                "firstStart",
                analyticsData.issueDate, analyticsData.issueSlug, analyticsData.pageNumber
            )
        })
        // Forced full screen sizes this view to the real display size, with zero margins at the
        // top-left corner.
        if (mForceFullScreen) {
            fullScreenButton!!.setImageResource(R.drawable.am_fullscreen_collapse)
            mFullScreen = true
            val screenSize = ScreenUtils.getRealDisplaySize(context)
            setLayoutParams(CoordinatorLayout.LayoutParams(screenSize.x, screenSize.y).apply {
                leftMargin = DEFAULT_VALUE
                topMargin = DEFAULT_VALUE
            })
        }
        setAttached(true)
    }

    override fun release(parentView: ViewGroup) {
        // Stops the self-rescheduling progress loop before playback stops, so it no longer reads
        // the position of a stopped player.
        progressSeekBar!!.removeCallbacks(progressUpdater)
        videoView!!.stopPlayback()
    }

    /**
     * The view rect is ignored; the size only changes when play applies forced full screen.
     */
    override fun updateViewRect(viewRect: RectF) {}

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    init {
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.video_view, this)
        videoView = findViewById(R.id.video_view)
        controlPanel = findViewById(R.id.control_panel)
        progressText = findViewById(R.id.progress_text)
        progressSeekBar = findViewById(R.id.progress_seekbar)
        playButton = findViewById(R.id.play)
        fullScreenButton = findViewById(R.id.full_screen)
        floatPlayButton = findViewById(R.id.float_play)
        audioLogo = findViewById(R.id.logo)
        loadingIndicator = findViewById(R.id.loading_indicator)
        // MULTIPLY blends the grey_3 colour into the seek bar's progress drawable.
        progressSeekBar!!.progressDrawable.setColorFilter(
                resources.getColor(R.color.grey_3),
                PorterDuff.Mode.MULTIPLY
        )
        pendingTouchListener = ViewClickListener(this)
        this.audioOnly = audioOnly
    }

}
