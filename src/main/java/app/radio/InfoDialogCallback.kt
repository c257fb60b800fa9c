package app.radio

import android.widget.SeekBar

/** The radio's timeline: dragging it seeks the reading by the distance dragged, in seconds. */
class InfoDialogCallback(private val fragment: RadioFragment) : SeekBar.OnSeekBarChangeListener {
    private var from = 0

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        from = seekBar.progress
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        fragment.handleAction(RadioAction.Seek(seekBar.progress - from))
    }
}
