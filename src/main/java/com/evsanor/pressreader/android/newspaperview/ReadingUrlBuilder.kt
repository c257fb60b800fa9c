/*
 * Fills the {account_id} and {activation_id} placeholders of the reading base URL template from
 * the given service.
 */
package com.evsanor.pressreader.android.newspaperview

import com.evsanor.pressreader.android.core.Service
import config.AppConfiguration.ReadingSettings
import util.UrlTemplate

class ReadingUrlBuilder(val readingSettings: ReadingSettings)
{
    fun buildUrl(service: Service) : String
    {
        // A zero account id falls back to the activation id, so both placeholders then get the
        // same value.
        val serviceId = if(service.accountId != 0L) service.accountId.toString() else service.activationId

        return UrlTemplate.fill(
            readingSettings.baseUrl,
            mapOf(
                "{account_id}"    to serviceId,
                "{activation_id}" to service.activationId
            )
        )
    }
}
