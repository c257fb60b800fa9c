package video

import android.net.Uri

/**
 * Reads the video id, the host kind and a preview image address from a YouTube or Vimeo link.
 * Other links, and a null one, give an info whose fields are null.
 */
object VideoUrlParser {

    class VideoInfo(val videoId: String?, val metaType: String?, val previewUrl: String?)

    @JvmStatic
    fun parse(url: String?): VideoInfo {
        if (url.isNullOrBlank()) return VideoInfo(null, null, null)
        val uri = Uri.parse(url.trim())
        val host = uri.host?.lowercase()?.removePrefix("www.")?.removePrefix("m.") ?: return VideoInfo(null, null, null)
        return when {
            host == "youtu.be" -> youTube(uri.pathSegments.firstOrNull())
            host.endsWith("youtube.com") -> youTube(
                uri.getQueryParameter("v")
                    ?: uri.pathSegments.takeIf { it.size >= 2 && (it[0] == "embed" || it[0] == "shorts") }?.get(1)
            )
            host.endsWith("vimeo.com") -> {
                val id = uri.pathSegments.lastOrNull { segment -> segment.all { it.isDigit() } }
                VideoInfo(id, if (id != null) "vimeo" else null, null)
            }
            else -> VideoInfo(null, null, null)
        }
    }

    private fun youTube(id: String?): VideoInfo =
        if (id.isNullOrEmpty()) VideoInfo(null, null, null)
        else VideoInfo(id, "youtube", "https://img.youtube.com/vi/$id/hqdefault.jpg")
}
