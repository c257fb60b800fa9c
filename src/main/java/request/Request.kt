package request

import com.evsanor.pressreader.android.core.Service

/**
 * One DQ command (an XML service command): the service it is sent for, the command name and the
 * XML fragment placed inside the command.
 */
class Request(val service: Service, val name: String, val body: String)
