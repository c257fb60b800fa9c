/*
 * Builds an AppConfiguration over a ContextWrapper whose Resources answer the given settings by
 * name. Each name gets an id of its own, and getString, getBoolean and getInteger parse values for
 * those ids, while every other name and id falls back to the app's resources.
 */
package host

import android.content.ContextWrapper
import android.content.res.Resources
import config.AppConfiguration
import org.robolectric.RuntimeEnvironment

/**
 * The app's configuration with [settings] (a configuration resource's name to its value, as
 * config.AppConfiguration reads it) over the app's own resources.
 */
fun configuration(vararg settings: Pair<String, String>): AppConfiguration {
    val app = RuntimeEnvironment.getApplication()
    val values = settings.toMap()
    val names = values.keys.toList()
    val base = app.resources
    // Setting i gets the id first + i. For example, with "a" to "1" and "b" to "true",
    // getIdentifier("b") returns first + 1 and getBoolean of that id returns true.
    val first = 0x7f7f0000
    @Suppress("DEPRECATION")
    val resources = object : Resources(base.assets, base.displayMetrics, base.configuration) {
        override fun getIdentifier(name: String, defType: String?, defPackage: String?): Int =
            names.indexOf(name).let { if (it >= 0) first + it else base.getIdentifier(name, defType, defPackage) }

        override fun getString(id: Int): String = if (id >= first) values.getValue(names[id - first]) else base.getString(id)

        override fun getBoolean(id: Int): Boolean = if (id >= first) values.getValue(names[id - first]).toBoolean() else base.getBoolean(id)

        override fun getInteger(id: Int): Int = if (id >= first) values.getValue(names[id - first]).toInt() else base.getInteger(id)
    }
    return AppConfiguration(object : ContextWrapper(app) {
        override fun getResources() = resources
    })
}
