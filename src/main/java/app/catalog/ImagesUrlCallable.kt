/*
 * The work depends on type: 0 asks the service for the images url, and any other type loads the
 * catalog from CatalogRegistry for the service. The type-0 path throws IllegalArgumentException
 * when service is null and blocks on the request. Its result is whatever the holder contains after
 * the request.
 */
package app.catalog

import app.catalog2.CatalogRegistry
import app.dispatch.ValueListener
import app.ui2.ClickedFlag
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ImagesUrlCallable(private val service: Service?, private val type: Int) :
    Callable<Any?> {
    override fun call(): Any? {
        return when (type) {
            0 -> {
                service ?: throw IllegalArgumentException("Service is null")
                // Fallback used when the server does not return an images url
                val holder = ClickedFlag("https://cdn-res.example/res/en-us/g3/t259784075/images/")
                val request = ServiceRequest("get-images-url", false)
                request.root.getChild("images-url").setEndTextElementListener(
                    ValueListener(holder, 1)
                )
                request.send(service, null)
                holder.value
            }

            else -> CatalogRegistry.getOrCreate(service!!, false).load()
        }
    }
}
