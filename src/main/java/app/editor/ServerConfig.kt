package app.editor

import app.di.AppContainer

/**
 * The server the app talks to, as seen from the current service: [baseUrl] is that service's base
 * address (null without a current service). Relative paths, such as a gift's image path, are
 * prefixed with it.
 */
class ServerConfig(@JvmField val baseUrl: String?) {

    /** The configuration in use: this one. */
    val current: ServerConfig get() = this

    /** The same as [current]. */
    fun current(): ServerConfig = this

    /** A load of the configuration; [await] returns the loaded ServerConfig. */
    class Loading internal constructor(private val config: ServerConfig) {
        fun await(): Any = config
    }

    companion object {
        /** The configuration of the current service, read now. */
        @JvmStatic
        fun getInstance(): ServerConfig =
            ServerConfig(AppContainer.instance.getServiceManager().getCurrentService()?.baseUrl)

        /** The same as [getInstance]. */
        @JvmStatic
        fun instance(): ServerConfig = getInstance()

        /** Reads the configuration of the current service. */
        @JvmStatic
        fun load(): Loading =
            Loading(ServerConfig(AppContainer.instance.getServiceManager().getCurrentService()?.baseUrl))
    }
}
