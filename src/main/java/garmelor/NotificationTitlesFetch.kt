package garmelor

class NotificationTitlesFetch(private val dataSource: DalraVanConfigurationRemoteDataSource) {
    /**
     * Builds the URL from the current base endpoint on every call and sends the online access
     * token with it.
     */
    suspend operator fun invoke(): NotificationTitlesResponse {
        return dataSource.dalraVanConfigurationServices.getNotificationTitles(
            DalraVanConfigurationRemoteDataSource.buildRequestUrl(dataSource, "SponsorshipManager/GetNotificationTitles"),
            dataSource.onlineServicesAccessTokenProvider.getOnlineToken2(),
        )
    }
}
