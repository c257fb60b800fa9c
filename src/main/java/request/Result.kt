package request

import xml.ServerResponse

/** How a DQ command ended. */
sealed class Result

/** The command succeeded; [server] is the reply's response element. */
class Success(val server: ServerResponse) : Result()

/** The command failed with [error]. */
class Error(val error: Throwable) : Result()

/** The answer to one [Request]. */
class Response(val request: Request, val result: Result)
