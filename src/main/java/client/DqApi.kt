package client

import request.Request
import xml.ServerResponse

/** Sends a DQ command and returns the reply's response element; throws when the call fails. */
fun interface DqApi {
    fun send(request: Request): ServerResponse
}
