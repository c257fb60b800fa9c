package mapper

import xml.ServerResponse

/** The reply to a card-data update needs no mapping: the response element is returned as it is. */
class MapperUpdateCCData : ResponseMapper<ServerResponse>() {
    override fun map(response: ServerResponse): ServerResponse = response
}
