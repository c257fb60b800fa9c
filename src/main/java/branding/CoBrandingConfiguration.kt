package branding

/** The co-branding (sponsorship) of a publications list: the sponsorship data it shows. */
typealias CoBrandingConfiguration = dalravan.DalraVanData
