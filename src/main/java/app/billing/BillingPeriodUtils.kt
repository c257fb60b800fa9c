package app.billing

/** Store billing periods (ISO 8601 durations such as "P1W", "P3M", "P1Y"). */
object BillingPeriodUtils {
    /** The number of units of [period] ("P3M" gives 3); throws for a period that is not one. */
    @JvmStatic
    fun getPeriodCount(period: String): Int {
        val match = Regex("P(\\d+)[DWMY]").matchEntire(period) ?: throw IllegalArgumentException("Not a billing period: $period")
        return match.groupValues[1].toInt()
    }
}
