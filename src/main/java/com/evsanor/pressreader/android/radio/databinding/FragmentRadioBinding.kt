/*
 * Inflates fragment_radio and looks up each view by id once, in the constructor. Every field is
 * typed non-null, so constructing the binding fails if the layout lacks any of these ids. Callers
 * get the binding only from inflate, since the constructor is private.
 */
package com.evsanor.pressreader.android.radio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.ViewSwitcher
import androidx.viewbinding.ViewBinding
import com.evsanor.kwongwah.android.R

/**
 * The view binding of layout fragment_radio, written by hand as the build has no binding
 * generator: one field per view of the layout that the radio screen uses.
 */
class FragmentRadioBinding private constructor(private val rootView: RelativeLayout) : ViewBinding {
    val articlePreviewSwitcher: ViewSwitcher = rootView.findViewById(R.id.article_preview_switcher)
    /**
     * Only the root's View type is relied on here.
     */
    val radioToolbar: View = rootView.findViewById(R.id.radio_toolbar)
    val radioToolbarClose: ImageButton = rootView.findViewById(R.id.radio_toolbar_close)
    val radioToolbarToc: ImageButton = rootView.findViewById(R.id.radio_toolbar_toc)
    val playbackControlStatus: ProgressBar = rootView.findViewById(R.id.playback_control_status)
    val playbackControlPlay: ImageButton = rootView.findViewById(R.id.playback_control_play)
    val playbackControlSpeed: ImageView = rootView.findViewById(R.id.playback_control_speed)
    val playbackControlSkip15: ImageButton = rootView.findViewById(R.id.playback_control_skip15)
    val playbackControlRewind15: ImageButton = rootView.findViewById(R.id.playback_control_rewind15)
    val playbackControlPrev: ImageButton = rootView.findViewById(R.id.playback_control_prev)
    val playbackControlNext: ImageButton = rootView.findViewById(R.id.playback_control_next)
    val radioPlaybackProgress: SeekBar = rootView.findViewById(R.id.radio_playback_progress)

    /**
     * Returns the inflated RelativeLayout itself.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRadioBinding {
            // Inflating with attach false makes inflate return the layout's root, which the cast
            // needs; with true it would return parent. The parent still supplies the root's layout
            // params.
            val root = inflater.inflate(R.layout.fragment_radio, parent, false) as RelativeLayout
            // With a null parent, attachToParent has no effect and the root stays detached.
            if (attachToParent) parent?.addView(root)
            return FragmentRadioBinding(root)
        }
    }
}
