package com.evsanor.pressreader.android.view

import android.media.MediaPlayer
import android.widget.SeekBar

/**
 * The player's seek bar: a drag by the user moves playback to the bar's position (milliseconds,
 * the bar's max is the media duration).
 */
class SeekChangeListener(private val mediaPlayer: MediaPlayer) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            mediaPlayer.seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
