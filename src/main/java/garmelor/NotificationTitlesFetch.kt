/*
 * A suspend function object that fetches notification titles from the DalraVan API. It builds the
 * SponsorshipManager/GetNotificationTitles URL through the data source and passes an online token.
 */
package garmelor

class NotificationTitlesFetch(private val dataSource: DalraVanConfigurationRemoteDataSource) : suspend () -> NotificationTitlesResponse {
    override suspend operator fun invoke(): NotificationTitlesResponse {
        return dataSource.dalraVanConfigurationServices.getNotificationTitles(
            DalraVanConfigurationRemoteDataSource.buildRequestUrl(dataSource, "SponsorshipManager/GetNotificationTitles"),
            dataSource.onlineServicesAccessTokenProvider.getOnlineToken2(),
        )
    }
}
