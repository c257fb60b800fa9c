/*
 * Supplies image and thumbnail base URLs and the client config as Singles. Both URL lookups run on
 * the io scheduler and fall back to fixed values on error. The thumbnail lookup picks one host at
 * random and publishes it through baseUrlSubject.
 */
package app.catalog

import app.di.AppContainer
import app.rx.RxLogger
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import java.util.Random
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object ImageUrls {
    /**
     * Holds an empty string until the first thumbnail pick, then replays the latest picked host to
     * each new subscriber.
     */
    val baseUrlSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    val imageHosts = listOf("https://cdn-img.example/docserver/getimage.aspx")

    fun getImagesUrls(service: Service?): Single<String> = Single.fromCallable(ImagesUrlCallable(service, 0)).map { it as String }.subscribeOn(Schedulers.io())
            .onErrorReturnItem("https://cdn-res.example/res/en-us/g3/t259784075/images/")
            .compose(RxLogger.forSingle("${service?.getServiceName()}/getImagesUrls"))

    fun getThumbnailUrls(service: Service?): Single<String> = Single.fromCallable(ThumbnailUrlLoader(service)).subscribeOn(Schedulers.io())
            .onErrorReturnItem(imageHosts)
            .compose(RxLogger.forSingle("${service?.getServiceName()}/getThumbnailUrls"))
            .map { hosts ->
                val urlIndex = Random().nextInt(hosts.size)
                hosts[urlIndex].apply { baseUrlSubject.onNext(this) }
            }

    fun getClientConfig(): Single<JsonElement> = ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "v1/clientconfig")
            .fetch()
            .compose(RxLogger.forSingle("v1/clientconfig"))
}
