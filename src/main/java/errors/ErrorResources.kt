package errors

import android.content.Context
import app.ui2.Resource
import com.evsanor.kwongwah.android.R
import java.io.IOException

/**
 * Turns a failed load into an error resource with a message the user can read: a connection
 * message for network failures, otherwise the throwable's own message.
 */
object ErrorResources {

    @JvmStatic
    fun <T> fromThrowable(throwable: Throwable, context: Context): Resource<T> {
        val message = if (throwable is IOException) {
            context.getString(R.string.error_connection)
        } else {
            throwable.message ?: context.getString(R.string.error_connection)
        }
        return Resource.ErrorResource(throwable, message)
    }
}
