package app.json

/** The JSON helpers under the name the comment report uses: its body comes from [Builder]. */
object JsonHelpers {
    /** A builder of a JSON object (json.JsonHelpers.JsonBuilder). */
    @Suppress("FunctionName")
    fun Builder() = json.JsonHelpers.JsonBuilder()
}
