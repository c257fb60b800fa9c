package catalogclient

/** Options of the REST catalog clients: limit is the page size each search asks for. */
class CatalogOptions(val limit: Int)
