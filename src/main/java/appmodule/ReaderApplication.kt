package appmodule

import android.app.Application
import app.di2.AppInitializer
import app.paymentparams.TrackingParams

/**
 * The process's Application: it runs the app's bootstrap once, which sets up AppContainer, the
 * core component and every feature component before the first screen starts.
 */
class ReaderApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppInitializer(this, TrackingParams())
    }
}
