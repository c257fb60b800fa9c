package publications.hub

import app.di.AppContainer
import com.evsanor.pressreader.android.core.Service

/** The reader's current state as the publications screens read it: the current service. */
object PressReaderState {
    fun getCurrentService(): Service? = AppContainer.getInstance().getServiceManager().getCurrentService()
}
