package garmelor

import com.evsanor.pressreader.android.core.dalravan.data.model.DalraVanConfigurationDto
import com.evsanor.pressreader.android.core.dalravan.data.model.NotificationTitlesDto
import retrofit2.Response

/** What DalraVanApi answers for SponsorshipManager/GetDalravan; a non-2xx reply has no body. */
typealias DalraVanResponse = Response<DalraVanConfigurationDto>

/** What DalraVanApi answers for SponsorshipManager/GetNotificationTitles; a non-2xx reply has no body. */
typealias NotificationTitlesResponse = Response<NotificationTitlesDto>
