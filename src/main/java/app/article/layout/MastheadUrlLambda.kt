/*
 * Handles a masthead JSON response. It reads the newspaper's right-to-left flag and name, builds a
 * masthead image URL, and hands everything to holder.showPageSet with the page set, listener and
 * image loader. Tablets prefer the white image id and phones the color one, each falling back to
 * the other. PageSetErrorLambda covers the failure path of the same request.
 */
package app.article.layout

import com.google.gson.JsonElement
import com.evsanor.kwongwah.android.R
import pages.PageSet
import app.editor.ServerConfig
import json.JsonHelpers
import com.evsanor.pressreader.android.newspaperview.ScreenUtils as TabletChecker
import listeners.CommentListener
import images.ImageLoader

class MastheadUrlLambda(
    private val holder: ArticleFlowPageSetViewHolder,
    private val pageSet: PageSet,
    private val listener: CommentListener,
    private val articlePreviewLayoutManager: ImageLoader?
) : kotlin.jvm.functions.Function1<JsonElement, kotlin.Unit> {
    override fun invoke(masthead: JsonElement) {
        // Newspaper, IsRightToLeft and Name must be present with these types. If one is missing,
        // Gson access fails here and showPageSet is never reached.
        val newspaper = masthead.asJsonObject["Newspaper"].asJsonObject
        val isRtl = newspaper["IsRightToLeft"].asBoolean
        val name = newspaper["Name"].asString
        var mastheadUrl: String? = null
        val context = holder.view.context
        // The masthead row height in pixels, sent as the height query parameter of the image URL.
        val height = context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        mastheadUrl = if (TabletChecker.isTablet(holder.view.context)) {
            // Tablets prefer the white masthead image and fall back to the color one
            JsonHelpers.getObjectOrNull(newspaper, "Mastheads", "mastheads")?.let {
                val colorImageId = JsonHelpers.getStringOrNull(it, null, "ColorImageId", "colorImageId")
                val whiteImageId = JsonHelpers.getStringOrNull(it, null, "WhiteImageId", "whiteImageId")
                // Example: white id "w1", color id "c1" and height 48 give the base URL followed
                // by "w1?encoding=png&height=48" on tablets.
                whiteImageId?.let { wid ->
                    StringBuilder().apply {
                        append(ServerConfig.instance().current().baseUrl)
                        append(wid)
                        append("?encoding=png")
                        append(String.format("&height=%s", height))
                    }.toString()
                } ?:
                colorImageId?.let { cid ->
                    StringBuilder().apply {
                        append(ServerConfig.instance().current().baseUrl)
                        append(cid)
                        append("?encoding=png")
                        append(String.format("&height=%s", height))
                    }.toString()
                }
            }
        } else {
            JsonHelpers.getObjectOrNull(newspaper, "Mastheads", "mastheads")?.let {
                val colorImageId = JsonHelpers.getStringOrNull(it, null, "ColorImageId", "colorImageId")
                val whiteImageId = JsonHelpers.getStringOrNull(it, null, "WhiteImageId", "whiteImageId")
                // Phones reverse the preference: with the same ids they get
                // "c1?encoding=png&height=48", and "w1" only when there is no color id.
                colorImageId?.let { cid ->
                    StringBuilder().apply {
                        append(ServerConfig.instance().current().baseUrl)
                        append(cid)
                        append("?encoding=png")
                        append(String.format("&height=%s", height))
                    }.toString()
                } ?:
                whiteImageId?.let { wid ->
                    StringBuilder().apply {
                        append(ServerConfig.instance().current().baseUrl)
                        append(wid)
                        append("?encoding=png")
                        append(String.format("&height=%s", height))
                    }.toString()
                }
            }
        }

        // The name and right-to-left flag come from the JSON even when no image URL could be
        // built.
        holder.showPageSet(
            this.pageSet,
            name, mastheadUrl,
            isRtl,
            this.listener,
            this.articlePreviewLayoutManager
        )
    }
}
