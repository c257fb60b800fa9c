package app.catalog

import android.sax.StartElementListener
import app.bundles.UserBundle
import com.evsanor.pressreader.android.core.Service
import org.xml.sax.Attributes
import kotlin.jvm.internal.Ref

/**
 * `<bundle-items><item cid=…/>` of a user bundle: adds the item's cid to the enclosing user bundle
 * (the holder BundleProductParser set for this service's response).
 */
class BundleItemListener(
    private val userBundle: Ref.ObjectRef<UserBundle?>,
    val service: Service
) : StartElementListener {
    override fun start(attributes: Attributes?) {
        val cid = attributes?.getValue("cid") ?: return
        userBundle.element?.cids?.add(cid)
    }
}
