/*
 * Emits each progress value paired with the time left, so 30 against a durationSeconds of 100
 * gives (30, 70). The time left is clamped at 0 and is 0 while the duration is unknown.
 */
package app.radio

import androidx.lifecycle.viewModelScope
import app.util.sendIn
import kotlin.math.max

class RadioProgressHandler(private val viewModel: RadioViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {

        val backwards = if (viewModel.durationSeconds != 0) {
            max(0, viewModel.durationSeconds.toInt() - value)
        } else {
            0
        }
        viewModel.progressEvents.sendIn(viewModel.viewModelScope, value to backwards)
    }
}
