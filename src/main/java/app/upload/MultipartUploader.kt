package app.upload

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Sends files to a URL as one multipart/form-data POST. Each [upload] call writes one file part;
 * the part written with `morePartsFollow = false` ends the body, after which [connection] holds the
 * server's status and headers (redirects are not followed, so a `location` header is the server's
 * own). [close] releases the connection.
 *
 * @param chunked stream the body in chunks instead of buffering it to learn its length first
 * @param headers extra request headers, e.g. Authorization
 */
class MultipartUploader(url: URL, chunked: Boolean, headers: Map<String, String>) : Closeable {

    val connection: HttpURLConnection = url.openConnection() as HttpURLConnection

    private val boundary = "----" + UUID.randomUUID().toString().replace("-", "")

    private var output: OutputStream? = null

    init {
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.doInput = true
        connection.useCaches = false
        connection.instanceFollowRedirects = false
        if (chunked) {
            connection.setChunkedStreamingMode(0)
        }
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        for ((name, value) in headers) {
            connection.setRequestProperty(name, value)
        }
    }

    /**
     * Writes [input] (closed afterwards) as the file part [fieldName] named [fileName];
     * [contentType] null sends application/octet-stream. When [morePartsFollow] is false the body is
     * ended and the response is read; an HTTP status of 400 or above throws an IOException.
     */
    @Throws(IOException::class)
    fun upload(fieldName: String, fileName: String, input: InputStream, contentType: String?, morePartsFollow: Boolean) {
        val out = output ?: connection.outputStream.also { output = it }
        val header = StringBuilder()
            .append("--").append(boundary).append(CRLF)
            .append("Content-Disposition: form-data; name=\"").append(quote(fieldName))
            .append("\"; filename=\"").append(quote(fileName)).append('"').append(CRLF)
            .append("Content-Type: ").append(contentType ?: "application/octet-stream").append(CRLF)
            .append("Content-Transfer-Encoding: binary").append(CRLF)
            .append(CRLF)
        out.write(header.toString().toByteArray(Charsets.UTF_8))
        input.use { it.copyTo(out) }
        out.write(CRLF.toByteArray(Charsets.UTF_8))

        if (!morePartsFollow) {
            out.write("--$boundary--$CRLF".toByteArray(Charsets.UTF_8))
            out.flush()
            out.close()
            output = null
            val status = connection.responseCode
            if (status >= 400) {
                throw IOException("Upload failed with HTTP status $status")
            }
        }
    }

    /** Closes an unfinished body, if any, and disconnects. */
    override fun close() {
        try {
            output?.close()
        } catch (ignored: IOException) {
            // The connection is dropped below either way.
        }
        output = null
        connection.disconnect()
    }

    private fun quote(value: String): String = value.replace("\"", "%22").replace("\r", "").replace("\n", "")

    private companion object {
        const val CRLF = "\r\n"
    }
}
