package api

import com.evsanor.pressreader.android.core.Service

/** A DQ command to send for [service]: its [name] and the XML [body] of its request element. */
class ApiRequest(val service: Service, val name: String, val body: String)
