/*
 * Uploads a log file through MultipartUploader to the v1/upload endpoint and returns the
 * response's location header. It also holds the shared access token and expiry that TokenParser
 * fills in.
 */
package app.catalog

import endpoints.ApiEndpoints
import app.upload.MultipartUploader
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import io.reactivex.Single

class LogUploader {

    fun uploadLogFile(token: String, logFile: File): Single<String> {
        var uploader: MultipartUploader? = null
        var url = ""

        try {
            uploader = MultipartUploader(
                URL("${ApiEndpoints.current.getBaseUrl()}/v1/upload"),
                true,
                hashMapOf("Authorization" to token)
            )

            uploader.upload(logFile.name, logFile.name, FileInputStream(logFile), null, false)

            // A missing location header leaves url empty, which makes the method throw below.
            url = uploader.connection.getHeaderField("location") ?: ""
        } catch (ex: Exception) {
            Timber.e(ex)
        } finally {
            uploader?.close()
        }

        // Every failure above was only logged, so an empty url is the one sign of failure. The
        // work and this IOException both happen when the method is called, not when the Single is
        // subscribed.
        if (url.isEmpty()) {
            throw IOException("Error uploading file")
        }

        return Single.just(url)
    }

    fun hasValidToken(): Boolean {
        // The expiry is compared in seconds: a tokenExpiresOn of 1000 stays valid while the
        // current milliseconds divided by 1000 are below 1000.
        return accessToken.isNotEmpty() && tokenExpiresOn > System.currentTimeMillis() / 1000
    }

    companion object {
        var tokenExpiresOn: Long = 0
        var accessToken = ""
    }
}
