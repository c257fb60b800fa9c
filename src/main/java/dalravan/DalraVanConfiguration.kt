package dalravan

/** The sponsored access where the reader is: whether a sponsor's hotzone is active, its name and logo, the titles it opens. */
data class DalraVanConfiguration(val isActive: Boolean, val name: String?, val logoUrl: String?, val cids: List<String>)

/** The titles of the notifications shown on entering and leaving the sponsor's hotzone. */
data class NotificationTitles(val enterTitle: String?, val exitTitle: String?)
