package app.search

import app.config.Configuration

/**
 * Supplies the device configuration (its locale's country) that SearchViewModel reads lazily.
 */
object DefaultServiceSupplier : () -> Configuration? {

    override fun invoke(): Configuration? {
        return Configuration.current()
    }
}
