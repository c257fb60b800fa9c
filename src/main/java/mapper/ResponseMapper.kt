package mapper

import request.Response
import request.Success
import xml.ServerResponse

/** Turns a DQ reply into a value of type [T]. */
abstract class ResponseMapper<T> {
    /** Maps the reply's response element. */
    abstract fun map(response: ServerResponse): T

    /** Maps a successful reply; throws for a failed one, whose error is rethrown. */
    fun map(response: Response): T = when (val result = response.result) {
        is Success -> map(result.server)
        is request.Error -> throw result.error
    }
}
