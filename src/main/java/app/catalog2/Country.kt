package app.catalog2

/** A country of a publications filter: a country of the catalog. */
typealias Country = CatalogCountry
