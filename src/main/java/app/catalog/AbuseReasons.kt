package app.catalog

/**
 * The reasons a comment can be reported for, as the AbuseReport call names them; the report
 * dialog lists them in this order (R.array.abuse_reasons).
 */
object AbuseReasons {
    @JvmField
    val reasons = arrayOf("Spam", "Offensive", "OffTopic", "Other")
}
