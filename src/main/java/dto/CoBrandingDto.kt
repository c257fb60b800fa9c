package dto

/** The sponsorship's configuration as the hub's sponsorship section names it: dalravan.DalraVanConfiguration. */
typealias CoBrandingDto = dalravan.DalraVanConfiguration
