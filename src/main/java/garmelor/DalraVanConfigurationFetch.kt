/*
 * A suspend function object that fetches the DalraVan configuration. It calls the data source's
 * API with the SponsorshipManager/GetDalravan URL and an online token.
 */
package garmelor

class DalraVanConfigurationFetch(private val dataSource: DalraVanConfigurationRemoteDataSource) : suspend () -> DalraVanResponse {
    override suspend operator fun invoke(): DalraVanResponse {
        return dataSource.dalraVanConfigurationServices.getDalraVanConfiguration(
            DalraVanConfigurationRemoteDataSource.buildRequestUrl(dataSource, "SponsorshipManager/GetDalravan"),
            dataSource.onlineServicesAccessTokenProvider.getOnlineToken2(),
        )
    }
}
