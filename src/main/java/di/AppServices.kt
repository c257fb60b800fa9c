package di

import app.di.ComponentBase

/** The app container, under the name the publications hub reads its services from. */
typealias AppServices = app.di.AppContainer

/** The core component the app builds, as the publications hub casts it. */
typealias AppComponentImpl = app.di2.DaggerAppComponentImpl

/** Where the publications hub finds the core component: the one [ComponentBase.Holder] gives. */
interface ComponentProvider {
    object Holder {
        @JvmStatic
        fun component(): ComponentBase? = ComponentBase.Holder.component()
    }
}
