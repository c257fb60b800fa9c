package app.errors

import com.evsanor.kwongwah.android.R

/**
 * Maps the message of a failed server request to the string resource shown to the user. A message
 * that is one of the known server response codes gets its own text; anything else, including no
 * message, gets the general "error contacting server" text.
 */
class ErrorMessages private constructor() {
    companion object {
        private val byResponseCode = mapOf(
            "200" to R.string.error_response_200,
            "201" to R.string.error_response_201,
        )

        @JvmStatic
        fun forMessage(message: String?): Int =
            byResponseCode[message?.trim()] ?: R.string.error_contacting_server

        @JvmStatic
        fun messageFor(message: String?): Int = forMessage(message)

        @JvmStatic
        fun getMessageResId(message: String?): Int = forMessage(message)
    }
}
