/*
 * A function step that ignores its JSON input and uploads the log file using the shared access
 * token. It throws before any upload is attempted when that token is empty or expired.
 */
package app.catalog

import com.google.gson.JsonElement
import java.io.File
import io.reactivex.Single

class LogUploadStep(val uploader: LogUploader,
                    val logFile: File
) : (JsonElement) -> Single<String> {

    override fun invoke(input: JsonElement): Single<String> {
        if (!uploader.hasValidToken()) {
            throw Exception("Cannot get access token to upload logs")
        }
        return uploader.uploadLogFile(LogUploader.accessToken, logFile)
    }
}
