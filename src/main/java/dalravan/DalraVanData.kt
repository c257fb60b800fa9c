package dalravan

/** What a list shows of the active sponsorship: the sponsor's name, its logo and the titles it covers. */
data class DalraVanData(val name: String?, val logoUrl: String?, val cids: List<String>) {
    companion object {
        /** The data of [configuration]. */
        fun from(configuration: DalraVanConfiguration) =
            DalraVanData(configuration.name, configuration.logoUrl, configuration.cids)
    }
}
