// Stand-in for the Spoor SDK's page-view event, which cannot be had here: the fields a page view
// carries, serialized with Gson by the caller.
package tracking

class PageViewEvent(
    val category: String,
    val action: String,
    val screen: String,
    val extra: String?,
    val spoorId: String,
    val serviceName: String?,
    val time: Long
)

fun createPageViewEvent(screen: String, extra: String?, spoorId: String, serviceName: String?): PageViewEvent =
    PageViewEvent("page", "view", screen, extra, spoorId, serviceName, System.currentTimeMillis())
