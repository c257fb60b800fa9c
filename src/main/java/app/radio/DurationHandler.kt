/*
 * Divides the reported duration by 1000 with truncation, so 90500 gives 90, stores it as
 * durationSeconds and emits a Duration event.
 */
package app.radio

class DurationHandler(private val viewModel: RadioViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.durationSeconds=value/1000
        viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.Duration(viewModel.durationSeconds))
    }
}
