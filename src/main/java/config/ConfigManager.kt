package config

import io.reactivex.subjects.BehaviorSubject
import logging.Log2

/**
 * Keeps the app configuration current. Its store publishes each configuration it receives on
 * [Store.updates]; start-up subscribes onConfigUpdated to that stream.
 */
class ConfigManager(val store: Store) {

    /** The configuration most recently handed to onConfigUpdated. */
    @Volatile
    var configuration: AppConfiguration = store.updates.value!!
        private set

    /** Takes a newly published configuration as the current one. */
    fun onConfigUpdated(configuration: AppConfiguration) {
        this.configuration = configuration
        Log2.tag("ConfigManager").d("configuration updated")
    }

    /** Publishes the configuration, starting with the one it was created with. */
    class Store(initial: AppConfiguration) {
        val updates: BehaviorSubject<AppConfiguration> = BehaviorSubject.createDefault(initial)
    }
}
