package dalravan

/** The active sponsorship as the hub's sponsorship section names it: DalraVanData. */
typealias DalraVan = DalraVanData
