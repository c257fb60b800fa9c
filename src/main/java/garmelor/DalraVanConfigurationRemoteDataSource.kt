/*
 * Bundles the DalraVan API and the token provider that the fetch classes call.
 */
package garmelor

import app.catalog.TokenProvider
import endpoints.ApiEndpoints
import dalravan.DalraVanApi

class DalraVanConfigurationRemoteDataSource(
    val dalraVanConfigurationServices: DalraVanApi,
    val onlineServicesAccessTokenProvider: TokenProvider
) {
    companion object {
        @JvmStatic
        fun buildRequestUrl(dataSource: DalraVanConfigurationRemoteDataSource, path: String): String {
            // The path is appended to the current endpoint URL, or to nothing when that URL is
            // null.
            return StringBuilder().append(ApiEndpoints.current.url.orEmpty()).append(path).toString()
        }
    }
}
