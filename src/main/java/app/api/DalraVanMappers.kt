package app.api

import dalravan.DalraVanConfiguration
import dalravan.NotificationTitles
import garmelor.DalraVanResponse
import garmelor.NotificationTitlesResponse
import retrofit2.HttpException

/** The configuration of a 2xx reply; any other reply fails with its HTTP status. */
fun DalraVanResponse.toDomain(): DalraVanConfiguration {
    val dto = body() ?: throw HttpException(this)
    return DalraVanConfiguration(dto.isActive, dto.name, dto.logoUrl, dto.cids.orEmpty())
}

/** The titles of a 2xx reply; any other reply fails with its HTTP status. */
fun NotificationTitlesResponse.toDomain(): NotificationTitles {
    val dto = body() ?: throw HttpException(this)
    return NotificationTitles(dto.enterTitle, dto.exitTitle)
}
