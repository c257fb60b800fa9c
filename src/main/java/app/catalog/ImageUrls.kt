package app.catalog

import app.rx.RxLogger
import com.braze.ui.widget.e_2
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import java.util.Random
import xt.u_2

object ImageUrls {
    /**
     * Holds an empty string until a thumbnail host has been chosen.
     */
    val baseUrlSubject: uu.a_2<String> = uu.a_2.v("")

    val imageHosts = listOf("https://cdn-img.example/docserver/getimage.aspx")

    fun getImagesUrls(service: Service?): u_2<String> = u_2.q(ServiceCallable(service, 0)).C(tu.a_2.c)
            .w("https://cdn-res.example/res/en-us/g3/t259784075/images/")
            .f(RxLogger.forSingle("${service?.getServiceName()}/getImagesUrls"))

    fun getThumbnailUrls(service: Service?): u_2<String> = u_2.q(ThumbnailUrlLoader(service)).C(tu.a_2.c)
            .w(imageHosts)
            .f(RxLogger.forSingle("${service?.getServiceName()}/getThumbnailUrls"))
            .s { hosts ->
                val urlIndex = Random().nextInt(hosts.size)
                hosts[urlIndex].apply { baseUrlSubject.b(this) }
            }

    fun getClientConfig(): u_2<JsonElement> = ApiRequest(e_2.a(), "v1/clientconfig")
            .fetch()
            .f(RxLogger.forSingle("v1/clientconfig"))
}
