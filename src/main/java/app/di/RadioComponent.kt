/*
 * Gives the radio screen a factory that builds a RadioViewModel over a new radio service
 * connection on the container's context, the container's service manager and a new
 * ReadingMapHelper.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.radio.RadioViewModel
import app.radio.service.RadioServiceConnection
import app.readingmap.ReadingMapHelper

/** Makes the radio screen's view model with the app's service manager. */
class RadioComponent(private val container: AppContainer) {
    fun viewModelProviderFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Whatever class is asked for, create returns a RadioViewModel cast to T.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RadioViewModel(RadioServiceConnection(container.context), container.getServiceManager(), ReadingMapHelper()) as T
    }

    companion object {
        /**
         * Each read makes a new RadioComponent over the current container instance.
         */
        val component: RadioComponent get() = RadioComponent(AppContainer.getInstance())
    }
}
