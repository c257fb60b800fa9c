package app.di

import app.di2.DaggerAppComponentImpl

/**
 * A component the screens read their view-model factories from. The core component the app builds
 * (DaggerAppComponentImpl) is one; the publications screens know it as AppComponent2.
 */
interface ComponentBase {

    /** Where the screens find the component: the core component AppInitializer stored. */
    object Holder {
        @JvmStatic
        fun component(): ComponentBase? = AppComponentHolder.holder

        @JvmStatic
        fun injector(): ComponentBase? = component()

        val component: ComponentBase?
            @JvmName("componentValue") get() = component()
    }

    companion object {
        @JvmStatic
        fun getComponent(): ComponentBase? = Holder.component()
    }
}

/** The core component, as the publications screens name it when they read their factories. */
typealias AppComponent2 = DaggerAppComponentImpl

/** The app container under the name the collections screen uses. */
typealias ServiceLocator = AppContainer
