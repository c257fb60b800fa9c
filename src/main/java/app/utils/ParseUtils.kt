package app.utils

/** Number parsing that falls back to a default instead of throwing. */
object ParseUtils {
    @JvmStatic
    fun parseDouble(value: String?, defaultValue: Double): Double = value?.toDoubleOrNull() ?: defaultValue
}
