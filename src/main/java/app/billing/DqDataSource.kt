package app.billing

import client.DqApi
import client.ServiceRequestDqApi

/** Where DQ commands are sent: [api], by default through ServiceRequest. */
class DqDataSource(val api: DqApi = ServiceRequestDqApi)
